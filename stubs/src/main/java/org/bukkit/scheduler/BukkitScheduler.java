// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task after delay ticks, then every period ticks; a period of -1 runs it once. */
	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
