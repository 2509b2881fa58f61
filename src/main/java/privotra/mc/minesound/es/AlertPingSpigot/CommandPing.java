/*
 * Answers the /ping command. A player with no arguments needs pingalert.ping and sees their own
 * latency. A player who names someone needs pingalert.pingothers and sees that player's latency.
 * The console skips every permission check but must name a player. Latency comes from
 * PlayerReflections.getPing. Replies use config templates, except the console's fixed usage and
 * not-online lines.
 */
package privotra.mc.minesound.es.AlertPingSpigot;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandPing implements CommandExecutor {
	
	public Main plugin;
	
	public CommandPing(Main plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) {
			
			if (cmd.getName().equalsIgnoreCase("ping")) {
				
				Player p = (Player) sender;
				
				if (args.length == 0) {
					
					// Own ping needs its own permission, and the early return stops the ping from
					// being sent after a refusal.
					if (!p.hasPermission("pingalert.ping")) {
						
						p.sendMessage(color(plugin.getConfig().getString("Messages.no-permissions")));
						
						return true;
						
					} 
					
					String ping = String.valueOf(PlayerReflections.getPing(p));
					
					p.sendMessage(color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));			
					
				} else {
					
					// Only args[0] is read, and extra words are ignored. pingalert.pingothers is
					// checked before the name is resolved, so even naming yourself needs it.
					if (!p.hasPermission("pingalert.pingothers")) {
							
						p.sendMessage(color(plugin.getConfig().getString("Messages.no-permissions")));
							
					} else if (Bukkit.getPlayer(args[0]) == null) {
								
							p.sendMessage(color(plugin.getConfig().getString("Messages.playerisnotonline")));
								
					} else {
								
						Player pinger = Bukkit.getPlayer(args[0]);
								
						// Naming yourself gives the own-ping template, not the other-player one.
						if (pinger == p) {
									
							String ping = String.valueOf(PlayerReflections.getPing(p));
									
							p.sendMessage(color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
									
						} else {
									
							String ping = String.valueOf(PlayerReflections.getPing(pinger));
									
							p.sendMessage(color(plugin.getConfig().getString("Messages.pingother-command").replace("%ping%", ping).replace("%player%", pinger.getName())));
						}
					}				
				}
			}
			
		} else { // Console sender
			
			// No permission checks apply to the console.
			if (cmd.getName().equalsIgnoreCase("ping")) {
				
				if (args.length == 0) {
					
					// Unlike the player path, the console cannot ask for its own ping, so an empty
					// argument list only gets a usage line.
					sender.sendMessage(color("&cUsage: /ping <player>"));
					
				} else {
					
					if (Bukkit.getPlayer(args[0]) == null) {
						
						// The text is built here, not read from config. For example, "/ping Bob"
						// prints "Bob is not online!" in red.
						sender.sendMessage(color("&4" + args[0] + " &cis not online!"));
						
					} else {
						
						Player pinger = Bukkit.getPlayer(args[0]);
							
						String ping = String.valueOf(PlayerReflections.getPing(pinger));
						
						sender.sendMessage(color(plugin.getConfig().getString("Messages.pingother-command").replace("%ping%", ping).replace("%player%", pinger.getName())));
						
					}
				}
			}		
		}
		return true;
	}
	
	public String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
