/*
 * Handles the /alertping command: console senders get only a help text, while players need
 * pingalert.staff before any subcommand runs. The ping subcommand reports the sender's own latency
 * and, with pingalert.pingothers and a second argument, the latency of the named online player.
 * Message texts come from config.yml keys under Messages, with %ping% and %player% substituted
 * before the '&' colour codes are converted.
 */
package privotra.mc.minesound.es.AlertPingBungee;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandAlertPing extends Command{

	public Main plugin;
	
	public CommandAlertPing(Main main) {
		super("alertping");
		this.plugin = main;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		if(!(sender instanceof ProxiedPlayer)) {
			sender.sendMessage(color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
			sender.sendMessage(color("&8- &e/ping <player> &8- &aView your ping or other ping player"));
		}else {
			ProxiedPlayer p = (ProxiedPlayer) sender;

			IConfig config = new IConfig(plugin, "config.yml");
			
			if(!p.hasPermission("pingalert.staff")) {
				p.sendMessage(color(config.getString("Messages.no-permissions")));
			}else {
				if(args.length == 0) {
					p.sendMessage(color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
					p.sendMessage(color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
				}else if(args[0].equalsIgnoreCase("ping")) {
					// The sender's own ping is always sent first; a sender without
					// pingalert.pingothers then also receives the no-permission text, even when no
					// player was named.
					String ping = String.valueOf(p.getPing());
					p.sendMessage(color(config.getString("Messages.ping-command").replace("%ping%", ping)));
					if(!p.hasPermission("pingalert.pingothers")) {
						p.sendMessage(color(config.getString("Messages.no-permissions")));
					}else if(args.length > 1) {
						if(BungeeCord.getInstance().getPlayer(args[1]) == null) {
							p.sendMessage(color(config.getString("Messages.playerisnotonline")));
						}else {
							ProxiedPlayer pinger = BungeeCord.getInstance().getPlayer(args[1]);
							// Naming oneself reuses the own-ping message rather than the pingother
							// one.
							if(pinger == p) {
								p.sendMessage(color(config.getString("Messages.ping-command").replace("%ping%", ping)));
							}else {
								p.sendMessage(color(config.getString("Messages.pingother-command").replace("%ping%", String.valueOf(pinger.getPing())).replace("%player%", pinger.getName())));
							}
						}
					}
				}
			}
			
		}
	}

	/**
	 * Turns '&' colour codes into chat colour codes, then splits the legacy text into components
	 * for sendMessage.
	 */
	private BaseComponent [] color(String text) {
		return TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text));
	}
	
}
