// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read into nested maps; where it holds nothing, the defaults answer. */
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/**
	 * Bukkit's FileConfiguration is abstract, with no such constructor; this one reads the file
	 * and the bundled defaults itself.
	 */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		this.values = section(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null);
		this.defaults = section(new Yaml().load(defaults));
	}

	/** A copy whose keys are text (YAML reads a key such as 500 as a number). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> section(Object value) {
		Map<String, Object> section = new LinkedHashMap<>();
		if (value instanceof Map) {
			((Map<Object, Object>) value).forEach((key, child) -> section.put(String.valueOf(key), child instanceof Map ? section(child) : child));
		}
		return section;
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public List<String> getStringList(String path) {
		return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
	}

	/** Its getKeys lists the keys right under the path, in file order. */
	public ConfigurationSection getConfigurationSection(String path) {
		// The deep argument is ignored and only direct keys are listed, while Bukkit's
		// getKeys(true) also lists nested paths.
		return get(path) instanceof Map<?, ?> section ? deep -> section(section).keySet() : null;
	}

	/**
	 * A null value is stored here, while Bukkit's set removes the path on null.
	 */
	public void set(String path, Object value) {
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> node, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		node.put(keys[keys.length - 1], value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** Writes the file, with the defaults it lacks in their places when options().copyDefaults(true) was set. */
	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			Map<String, Object> merged = section(defaults);
			overlay(values, merged);
			values.clear();
			values.putAll(merged);
		}
		file.getParentFile().mkdirs();
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(dumper).dump(values));
	}

	@SuppressWarnings("unchecked")
	private static void overlay(Map<String, Object> from, Map<String, Object> into) {
		from.forEach((key, value) -> {
			if (into.get(key) instanceof Map && value instanceof Map) {
				overlay((Map<String, Object>) value, (Map<String, Object>) into.get(key));
			} else {
				into.put(key, value);
			}
		});
	}
}
