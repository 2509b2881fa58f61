/*
 * Periodically reads every online player's ping and applies the matching Warns entry from
 * config.yml: a kick, warning lines, and notices to staff and console. A one-second repeating task
 * counts up to Functioning.time-to-check and then runs checkPing, which skips names held in the
 * Events bypass list.
 */
package privotra.mc.minesound.es.AlertPingBungee;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PingCheck {
	
	public Main plugin;
	
	public PingCheck(Main main) {
		this.plugin = main;
		tiempoDeCheck();
	}
	
	public void tiempoDeCheck() {
		ProxyServer.getInstance().getScheduler().schedule(plugin, new Runnable() {

			// Built once when the task is created, so every tick uses this same IConfig instance.
			IConfig config = new IConfig(plugin, "config.yml");
			
			int tiempo = 0;
			
			@Override
			public void run() {
				// With time-to-check 5, tiempo reaches 5 on the run at 5 s, the check runs and the
				// counter restarts at 1, so checks follow every 5 seconds; a value of 0 or less
				// checks every second.
				if(tiempo >= config.getInt("Functioning.time-to-check")) {
					tiempo = 0;
					checkPing(config);
				}
				tiempo++;
			}
		}, 0, 1, TimeUnit.SECONDS);
	}
	
	@SuppressWarnings("deprecation")
	public void checkPing(IConfig config) {
		for(ProxiedPlayer p : BungeeCord.getInstance().getPlayers()) {
			if(!plugin.events.bypass.contains(p.getName())) {
				int ping = p.getPing();
					// only the first warn level the ping reaches is applied
					for(String key : config.getSection("Warns").getKeys()) {
						// Keys must be numeric or parseInt throws; since the first reached key
						// wins, listing keys from highest to lowest makes the highest reached
						// threshold apply, e.g. keys 300 then 200 with ping 250 select 200.
						if(ping >= Integer.parseInt(key)) {
							// A kick level never falls through to Message, so staff members at
							// that level get neither kick nor warning, though the staff and
							// console notices below still run.
							if(config.getString("Warns." + key + ".Kick") != null && config.getBoolean("Warns." + key + ".Kick")) {
								if(!p.hasPermission("pingalert.staff")) {
									if(config.getString("Warns." + key + ".KickMessage") != null) {
										p.disconnect(color(config.getString("Warns." + key + ".KickMessage").replace("%nextline%", "\n")));
									}else {
										p.disconnect(color("&cYou have been kicked for exceeding the maximum ping server"));
									}
								}
							}else if(config.getString("Warns." + key + ".Message") != null) {
								for(String linea : config.getStringList("Warns." + key + ".Message")) {
									p.sendMessage(color(linea.replace("%ping%", String.valueOf(ping))));
								}
							}
							// Both texts must be non-empty. The message goes to every online player
							// with pingalert.staff.
							if(config.getString("Warns." + key + ".InformStaff").length() != 0 && config.getString("Warns." + key + ".InformMessage").length() != 0) {
								for(ProxiedPlayer staff : BungeeCord.getInstance().getPlayers()) {
									if(staff.hasPermission("pingalert.staff")) {
										staff.sendMessage(color(config.getString("Warns." + key + ".InformMessage").replace("%ping%", String.valueOf(ping)).replace("%player%", p.getName())));
									}
								}
							}
							if(config.getString("Warns." + key + ".InformConsole").length() != 0 && config.getString("Warns." + key + ".InformMessage").length() != 0) {
								BungeeCord.getInstance().getConsole().sendMessage(color(config.getString("Warns." + key + ".InformMessage").replace("%ping%", String.valueOf(ping)).replace("%player%", p.getName())));
							}
							break;
						}
					}
			}
		}
	}
	
	private BaseComponent [] color(String text) {
		return TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text));
	}
	
	
	
}
