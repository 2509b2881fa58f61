/*
 * Warns players whose ping is high. A task that runs every second calls checkPing every
 * Functioning.time-to-check seconds. checkPing walks the online players, skips the names in
 * plugin.events.bypass and reads each ping through PlayerReflections. It then applies the first
 * Warns level that ping reaches, which kicks the player or messages them and may also tell staff
 * and the console. Settings are read through plugin.getConfig() on every run.
 */
package privotra.mc.minesound.es.AlertPingSpigot;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PingCheck {
	
	public Main plugin;
	
	public PingCheck(Main plugin) {
		this.plugin = plugin;
		tiempoDeCheck();
	}
	
	public void tiempoDeCheck() {
		// Ticks once per second (20 ticks) from enable; the check runs every
		// Functioning.time-to-check seconds.
		new BukkitRunnable() {
			
			int tiempo = 0;
			
			public void run() {
				// With time-to-check 10, tiempo climbs from 0 to 9 over the first ten runs. The
				// check fires on the run at second 10, tiempo resets to 0 and is bumped to 1, and
				// the check fires again at second 20. A value of 0 or less checks on every run.
				if (tiempo >= plugin.getConfig().getInt("Functioning.time-to-check")) {
					tiempo = 0;
					checkPing(plugin.getConfig());
				}
				tiempo++;
			}
		}.runTaskTimer(plugin, 0L, 20L);
	}
	
	public void checkPing(FileConfiguration config) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Players inside their 5-second join or teleport window are not checked.
			if (!plugin.events.bypass.contains(p.getName())) {
				// A ping of -1, given when the server exposes no ping field, reaches no level of 0
				// or more.
				int ping = PlayerReflections.getPing(p);
				// only the first warn level the ping reaches is applied, in config order
				for (String key : config.getConfigurationSection("Warns").getKeys(false)) {
					// Keys must be whole numbers, or parseInt throws out of checkPing. Since the
					// first reached level wins, higher levels go first: with keys 500 then 200 a
					// 600 ms ping gets 500, but with 200 then 500 it gets 200.
					if (ping >= Integer.parseInt(key)) {
						// Staff are never kicked.
						if (config.getString("Warns." + key + ".Kick") != null && config.getBoolean("Warns." + key + ".Kick")) {
							// Staff at a kick level get neither the kick nor the Message lines,
							// yet the staff and console notices below still go out.
							if (!p.hasPermission("pingalert.staff")) {
								if (config.getString("Warns." + key + ".KickMessage") != null) {
									p.kickPlayer(color(config.getString("Warns." + key + ".KickMessage").replace("%nextline%", "\n")));
								} else {
									p.kickPlayer(color("&cYou have been kicked for exceeding the maximum ping server"));
								}
							}
						} else if (config.getString("Warns." + key + ".Message") != null) {
							for (String linea : config.getStringList("Warns." + key + ".Message")) {
								p.sendMessage(color(linea.replace("%ping%", String.valueOf(ping))));
							}
						}
						// Every staff player gets the notice, the checked player included.
						if (config.getString("Warns." + key + ".InformStaff").length() != 0 && config.getString("Warns." + key + ".InformMessage").length() != 0) {
							for (Player staff : Bukkit.getOnlinePlayers()) {
								if (staff.hasPermission("pingalert.staff")) {
									staff.sendMessage(color(config.getString("Warns." + key + ".InformMessage").replace("%ping%", String.valueOf(ping)).replace("%player%", p.getName())));
								}
							}
						}
						if (config.getString("Warns." + key + ".InformConsole").length() != 0 && config.getString("Warns." + key + ".InformMessage").length() != 0) {
							Bukkit.getConsoleSender().sendMessage(color(config.getString("Warns." + key + ".InformMessage").replace("%ping%", String.valueOf(ping)).replace("%player%", p.getName())));
						}
						break;
					}
				}
			}
		}
	}
	
	public String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
