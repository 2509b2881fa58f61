/*
 * Checks whether config.yml exists in the plugin data folder and, when asked, writes it by saving
 * a fresh IConfig for that file.
 */
package privotra.mc.minesound.es.AlertPingBungee;

import java.io.File;

public class CrearConfig {
	
	public Main plugin;
	File configyml;
	
	public CrearConfig(Main plugin) {
		this.plugin = plugin;
	}
	
	
	public boolean isConfigCreate() {
		configyml = new File(plugin.getDataFolder(), "config.yml");
		if(configyml.exists()) {
		    return true;
		}
		return false;     
	}
	
	public void createConfig() {
		IConfig config = new IConfig(plugin, "config.yml");
		config.save();
	}
	
	
}
