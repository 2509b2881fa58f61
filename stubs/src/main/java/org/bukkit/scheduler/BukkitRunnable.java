// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getServer().getScheduler().runTaskTimer(plugin, this, delay, -1);
	}

	/**
	 * Unlike Bukkit, rescheduling does not throw.
	 */
	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return Bukkit.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
	}
}
