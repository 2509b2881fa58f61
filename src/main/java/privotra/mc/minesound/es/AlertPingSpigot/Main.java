/*
 * Entry point for the plugin. onEnable creates PingCheck, then Events, which registers its own
 * listeners. It then reports whether config.yml existed, merges defaults, and saves the config.
 * Last, it binds /ping only when Functioning.enable-ping-command is true, and always binds
 * /pingalert.
 */
package privotra.mc.minesound.es.AlertPingSpigot;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	File configyml;
	
	public PingCheck pingcheck;
	
	Events events;
	
	public void onEnable() {
		
		Bukkit.getConsoleSender().sendMessage(color("&ePlugin de &aAlertPing &ecreado por &bexampledev &2activado"));
		
		pingcheck = new PingCheck(this);
		
		// Used only to report whether the file existed, so the check must run before saveConfig
		// writes it.
		configyml = new File(this.getDataFolder(), "config.yml");
		
		events = new Events(this);
		
		if (configyml.exists()) {
			Bukkit.getConsoleSender().sendMessage(color("&aConfig of the plugin &ePing alert &aloaded!"));
		} else {
			Bukkit.getConsoleSender().sendMessage(color("&aConfig of the plugin &ePing alert &acreated!"));
		}
		
		// With copyDefaults on, saveConfig writes out every default that the file lacks.
		this.getConfig().options().copyDefaults(true);
		
		this.getConfig().addDefault("Functioning.maxradiusteleport", 20);
		
		this.saveConfig();
		
		// getBoolean returns false when the key is missing, so /ping stays unbound unless it is
		// set.
		if(this.getConfig().getBoolean("Functioning.enable-ping-command")) {
			getCommand("ping").setExecutor(new CommandPing(this));
		} else {
			Bukkit.getConsoleSender().sendMessage(color("&cThe command &4/ping &cin the plugin &ePingAlert &cdisabled!"));
		}
	    
	    getCommand("pingalert").setExecutor(new CommandAlertPing(this));
	}
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(color("&ePlugin de &aAlertPing &ecreado por &bexampledev &4desactivado"));
	}
	
	public String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
