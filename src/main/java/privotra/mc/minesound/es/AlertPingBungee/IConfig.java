package privotra.mc.minesound.es.AlertPingBungee;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * A YAML file of the plug-in's data folder, or the bundled one while the file is absent.
 */
public class IConfig {
	
	File file;
	Configuration config;
	
	public IConfig(Plugin plugin, String name) {
		file = new File(plugin.getDataFolder(), name);
		try {
			if(file.exists()) {
				config = provider().load(file);
			}else {
				config = provider().load(plugin.getResourceAsStream(name));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private ConfigurationProvider provider() {
		return ConfigurationProvider.getProvider(YamlConfiguration.class);
	}
	
	// Null where the path holds nothing, else the value's text (a boolean too).
	public String getString(String path) {
		Object value = config.get(path);
		return value == null ? null : String.valueOf(value);
	}
	
	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}
	
	public int getInt(String path) {
		return config.getInt(path);
	}
	
	public List<String> getStringList(String path) {
		return config.getStringList(path);
	}
	
	public Configuration getSection(String path) {
		return config.getSection(path);
	}
	
	public void save() {
		file.getParentFile().mkdirs();
		try {
			provider().save(config, file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
}
