/*
 * Answers the /pingalert command. Console senders get a two-line help text. A player with no
 * arguments also gets that help. A player who types "ping" first sees their own latency from
 * PlayerReflections.getPing. If they also hold pingalert.pingothers and give a second argument,
 * they then see that online player's latency. Replies come from config templates with %ping% and
 * %player% filled in, and color turns their & codes into chat colours.
 */
package privotra.mc.minesound.es.AlertPingSpigot;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAlertPing implements CommandExecutor {
	
	/**
	 * Held only so message templates can be read from the plugin's config.
	 */
	public Main plugin;
	
	public CommandAlertPing(Main plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			
			// The console always gets the help text, whatever arguments follow.
			if (cmd.getName().equalsIgnoreCase("pingalert")) {
				
				sender.sendMessage(color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
				sender.sendMessage(color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
				
			} 
			
		} else {
			
			Player p = (Player) sender;
			
			if (cmd.getName().equalsIgnoreCase("pingalert")) {
				
				if (args.length == 0) {
					
					p.sendMessage(color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
					p.sendMessage(color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
					
				} else if (args[0].equalsIgnoreCase("ping")) {
						
					// The caller's own ping is sent for every "ping" subcommand, before any
					// permission check or second argument is looked at.
					String ping = String.valueOf(PlayerReflections.getPing(p));
						
					p.sendMessage(color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
						
					// A player without pingalert.pingothers gets the no-permissions line after
					// their own ping, even when no name followed.
					if (!p.hasPermission("pingalert.pingothers")) {
						
						p.sendMessage(color(plugin.getConfig().getString("Messages.no-permissions")));
						
					} else if (args.length > 1) {
							
						if (Bukkit.getPlayer(args[1]) == null) {
								
							p.sendMessage(color(plugin.getConfig().getString("Messages.playerisnotonline")));
								
						} else {
								
							Player pinger = Bukkit.getPlayer(args[1]);
								
							// If the name resolves to the sender, the own-ping template is sent
							// again, not the other-player one.
							if (pinger == p) {
									
								p.sendMessage(color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
									
							} else {
									
								String otherPing = String.valueOf(PlayerReflections.getPing(pinger));
									
								p.sendMessage(color(plugin.getConfig().getString("Messages.pingother-command").replace("%ping%", otherPing).replace("%player%", pinger.getName())));
								
							}
						}
					}
				}
			}	
		}
		// Returning true in every branch means Bukkit never prints the plugin.yml usage text.
		return true;
		
	}
	
	/**
	 * Turns '&' codes into Minecraft colour codes, so "&cHi" shows as red "Hi".
	 */
	public String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
