// Stand-in for a Spigot server (not served): loads the plug-in jars of a folder and plays the host actions read from standard input.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class BukkitServer implements Server, PluginManager, Host {

	private final Clock clock = new Clock();
	private final Map<String, Connection> players = new LinkedHashMap<>();
	private final Connection console = new Connection(players, "CONSOLE", 0, null, ConsoleCommandSender.class);
	private final List<Listener> listeners = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public static void main(String[] args) throws Exception {
		BukkitServer server = new BukkitServer();
		Bukkit.setServer(server);
		File folder = new File(args.length > 0 ? args[0] : "target");
		for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(jar, folder);
		}
		server.run();
	}

	/** Enables the main class of a jar that holds a plugin.yml, in a class loader of its own. */
	private void load(File jar, File folder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		if (loader.findResource("plugin.yml") == null) {
			return;
		}
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet().forEach(name -> commands.put(name.toString(), new PluginCommand(name.toString())));
		plugin.init(new File(folder, (String) description.get("name")), commands);
		plugins.add(plugin);
		// Enables each plug-in right after loading it, whereas Bukkit loads every plug-in before
		// enabling any.
		plugin.onEnable();
	}

	/** Calls the @EventHandler methods of the listeners whose parameter takes the event. */
	private void fire(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public Map<String, Connection> players() {
		return players;
	}

	public void join(String name, int ping, List<String> permissions) throws Exception {
		Connection player = new Connection(players, name, ping, permissions, Player.class, Connection.Handle.class);
		players.put(name.toLowerCase(), player);
		fire(new PlayerJoinEvent((Player) player.self));
	}

	public void command(String name, String line) {
		String[] words = line.split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		// A command no plug-in declared is dropped without any reply, while Bukkit tells the
		// sender the command is unknown.
		if (command != null) {
			command.execute((CommandSender) (name == null ? console : players.get(name.toLowerCase())).self, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void move(String[] words) throws Exception {
		if (words[0].equals("teleport")) {
			Connection player = players.get(words[1].toLowerCase());
			Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			fire(new PlayerTeleportEvent((Player) player.self, player.location, to));
			player.location = to;
		}
	}

	public Clock clock() {
		return clock;
	}

	public long unitsPerSecond() {
		return 20;
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return (ConsoleCommandSender) console.self;
	}

	public List<Player> getOnlinePlayers() {
		return players.values().stream().map(player -> (Player) player.self).toList();
	}

	/**
	 * Falls back to the first prefix match in join order, whereas Bukkit picks the online name
	 * closest in length to the prefix.
	 */
	public Player getPlayer(String name) {
		return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst()
				.orElse(getOnlinePlayers().stream().filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null));
	}

	public Clock getScheduler() {
		return clock;
	}
}
