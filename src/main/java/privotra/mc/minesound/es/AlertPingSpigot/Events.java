/*
 * Registers itself as a listener when constructed. On join it can announce a maximum ping, taken
 * from the first Warns entry whose Kick flag is true. On join, and on any teleport at least
 * Functioning.maxradiusteleport blocks long, it puts the player's name in the shared public bypass
 * list. A delayed task removes that name 100 ticks later.
 */
package privotra.mc.minesound.es.AlertPingSpigot;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener {
	
	/**
	 * Entries are added without a duplicate check. If a join and a long teleport overlap, a name
	 * appears twice, and each delayed remove takes out one copy.
	 */
	public List<String> bypass = new ArrayList<String>();
	
	public Main plugin;
	
	public Events(Main plugin) {
		this.plugin = plugin;
		// Building an Events object is enough to start its handlers, so a second instance would
		// handle every event twice.
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void alEntrar(PlayerJoinEvent event) {
		
		final Player p = event.getPlayer();
		
		// Putting %no-use% anywhere in join-message turns the announcement off.
		if (!plugin.getConfig().getString("Messages.join-message").contains("%no-use%")) {
			
			// The first warn level that kicks gives the announced max ping
			for (String key : plugin.getConfig().getConfigurationSection("Warns").getKeys(false)) {
			
				// Entries with no Kick value are skipped. getKeys(false) yields only the direct
				// children of Warns, in the section's order.
				if (plugin.getConfig().getString("Warns." + key + ".Kick") != null) {
					
					if (plugin.getConfig().getBoolean("Warns." + key + ".Kick")) {
						
						// The key itself is the ping figure, so a key "250" gives %maxping% 250.
						// The break ends the loop after the first kicking entry.
						p.sendMessage(color(plugin.getConfig().getString("Messages.join-message").replace("%maxping%", String.valueOf(Integer.parseInt(key)))));
						break;
						
					}			
				}
			}
		}
		
		bypass.add(p.getName());
		
		// 100 ticks is about five seconds at 20 ticks per second.
		new BukkitRunnable() {
			public void run() {
				bypass.remove(p.getName());
			}
		}.runTaskLater(plugin, 100L);
		
	}
	
	@EventHandler
	public void alTeletransportarse(PlayerTeleportEvent event) {
		
		final Player p = event.getPlayer();
		
		// With the default of 20, a 20-block teleport starts the window and a 19-block one does
		// not.
		if (event.getTo().distance(event.getFrom()) >= plugin.getConfig().getInt("Functioning.maxradiusteleport")) {
			
			bypass.add(p.getName());
			
			new BukkitRunnable() {
				public void run() {
					bypass.remove(p.getName());
				}
			}.runTaskLater(plugin, 100L);
		}	
	}
	
	public String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
