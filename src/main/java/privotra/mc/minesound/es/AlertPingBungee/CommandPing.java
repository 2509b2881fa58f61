/*
 * Handles /ping, showing a player's latency as the proxy measures it. Console senders must name a
 * player and pass no permission checks; players need pingalert.ping, then either see their own
 * ping with no argument or, with pingalert.pingothers, the ping of the named player. Texts come
 * from config.yml under Messages, with %ping% and %player% replaced.
 */
package privotra.mc.minesound.es.AlertPingBungee;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandPing extends Command{

		public Main plugin;

		public CommandPing(Main main) {
			super("ping");
			this.plugin = main;
		}

		@Override
		public void execute(CommandSender sender, String[] args) {
			
			if(!(sender instanceof ProxiedPlayer)) {
				if(args.length == 0) {
					sender.sendMessage(color("&cUsage: /ping <player>"));
				}else {
					// The argument is lowercased before the lookup, and a miss here produces a
					// hard-coded message rather than the configured playerisnotonline text.
					if(ProxyServer.getInstance().getPlayer(args[0].toLowerCase()) == null) {
						sender.sendMessage(color("&4" + args[0] + " &cis not online!"));
					}else {
						
						ProxiedPlayer pinger = ProxyServer.getInstance().getPlayer(args[0].toLowerCase());
						IConfig config = new IConfig(plugin, "config.yml");


						sender.sendMessage(color(config.getString("Messages.pingother-command").replace("%ping%", String.valueOf(pinger.getPing())).replace("%player%", pinger.getName())));
					}
				}
				
			}else {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			IConfig config = new IConfig(plugin, "config.yml");
			if(!p.hasPermission("pingalert.ping")) {
				p.sendMessage(color(config.getString("Messages.no-permissions")));
			}else {
				if(args.length == 0) {
					p.sendMessage(color(config.getString("Messages.ping-command").replace("%ping%", String.valueOf(p.getPing()))));
				}else {
					// Any argument counts as a player name; only the first is used and the rest
					// are ignored.
					if(p.hasPermission("pingalert.pingothers")) {
						ProxiedPlayer pinger = ProxyServer.getInstance().getPlayer(args[0].toLowerCase());
						if(pinger == null) {
							p.sendMessage(color(config.getString("Messages.playerisnotonline")));
						}else {
							p.sendMessage(color(config.getString("Messages.pingother-command").replace("%ping%", String.valueOf(pinger.getPing())).replace("%player%", pinger.getName())));
						}
					}else {
						p.sendMessage(color(config.getString("Messages.no-permissions")));
					}
				}
			}
			}

		}

		/**
		 * Same '&' colour translation as the other classes, producing components for sendMessage.
		 */
		private BaseComponent [] color(String text) {
			return TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text));
		}
		
	

}
