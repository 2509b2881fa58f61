// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Has five of Bukkit's many Server methods.
 */
public interface Server {

	PluginManager getPluginManager();

	ConsoleCommandSender getConsoleSender();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	BukkitScheduler getScheduler();
}
