/*
 * Listens for logins and server switches and keeps a shared list of player names that PingCheck
 * skips. Each event adds the name and schedules its removal five seconds later, so a player is not
 * checked during that window. On login the player may also be told the kick threshold from
 * config.yml.
 */
package privotra.mc.minesound.es.AlertPingBungee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Events implements Listener{

	public Main plugin;
	
	/**
	 * Synchronized because removals run from scheduler tasks while PingCheck reads the list; a
	 * name added twice within five seconds stays until both removal tasks have run, since each
	 * remove drops only one occurrence.
	 */
	public List<String> bypass = Collections.synchronizedList(new ArrayList<>());
	
	public Events(Main main) {
		this.plugin = main;
		// Registration happens here, so constructing Events is enough to activate both handlers.
		plugin.getProxy().getPluginManager().registerListener(plugin, this);
	}
	
	@EventHandler
	public void alEntrar(PostLoginEvent event) {
		final ProxiedPlayer p = event.getPlayer();
		
		IConfig config = new IConfig(plugin, "config.yml");
		// Placing %no-use% anywhere in join-message disables it; otherwise %maxping% becomes the
		// first Warns key, in key order, whose Kick flag is true, and nothing is sent if there is
		// no such key.
		if(!config.getString("Messages.join-message").contains("%no-use%")) {
			for(String key : config.getSection("Warns").getKeys()) {
				if(config.getString("Warns." + key + ".Kick") != null) {
					if(config.getBoolean("Warns." + key + ".Kick")) {
						p.sendMessage(color(config.getString("Messages.join-message").replace("%maxping%", String.valueOf(Integer.parseInt(key)))));
						break;
					}
				}
			}
		}
		
		bypass.add(p.getName());
		ProxyServer.getInstance().getScheduler().schedule(plugin, new Runnable() {
			
			@Override
			public void run() {
				bypass.remove(p.getName());
			}
		}, 5, TimeUnit.SECONDS);
		
	}
	
	@EventHandler
	public void alCambiarDeServer(ServerSwitchEvent event) {
		final ProxiedPlayer p = event.getPlayer();
		
		bypass.add(p.getName());
		ProxyServer.getInstance().getScheduler().schedule(plugin, new Runnable() {
			
			@Override
			public void run() {
				bypass.remove(p.getName());
			}
		}, 5, TimeUnit.SECONDS);
		
	}
	
	private BaseComponent [] color(String text) {
		return TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text));
	}
	
}
