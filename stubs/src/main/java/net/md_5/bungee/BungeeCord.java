// Stand-in for the BungeeCord proxy (not served): loads the plug-in jars of a folder with the API's real PluginManager
// and plays the host actions read from standard input.
package net.md_5.bungee;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import standin.Clock;
import standin.Connection;
import standin.Host;

public class BungeeCord extends ProxyServer implements Host {

	private final File pluginsFolder;
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final Clock scheduler = new Clock();
	private final Map<String, Connection> players = new LinkedHashMap<>();
	private final Connection console = new Connection(players, "CONSOLE", 0, null, CommandSender.class);
	private PluginManager pluginManager;

	private BungeeCord(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord(new File(args.length > 0 ? args[0] : "target"));
		setInstance(proxy);
		proxy.pluginManager = new PluginManager(proxy);
		proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		proxy.run();
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public Map<String, Connection> players() {
		return players;
	}

	public void join(String name, int ping, List<String> permissions) {
		Connection player = new Connection(players, name, ping, permissions, ProxiedPlayer.class);
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PostLoginEvent((ProxiedPlayer) player.self, null, (result, error) -> {
		}));
	}

	public void command(String name, String line) {
		pluginManager.dispatchCommand((CommandSender) (name == null ? console : players.get(name.toLowerCase())).self, line);
	}

	public void move(String[] words) {
		if (words[0].equals("switch")) {
			pluginManager.callEvent(new ServerSwitchEvent(getPlayer(words[1]), null));
		}
	}

	public Clock clock() {
		return scheduler;
	}

	public long unitsPerSecond() {
		return 1000;
	}

	/**
	 * Only disables the plug-ins, whereas BungeeCord's stop also disconnects players and shuts the
	 * proxy down.
	 */
	public void stop() {
		pluginManager.getPlugins().forEach(Plugin::onDisable);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Clock getScheduler() {
		return scheduler;
	}

	public CommandSender getConsole() {
		return (CommandSender) console.self;
	}

	public ProxiedPlayer getPlayer(String name) {
		Connection player = players.get(name.toLowerCase());
		return player == null ? null : (ProxiedPlayer) player.self;
	}

	public Collection<ProxiedPlayer> getPlayers() {
		return players.values().stream().map(player -> (ProxiedPlayer) player.self).toList();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	/**
	 * Always empty here; BungeeCord returns the disabled commands set in its config.
	 */
	public Collection<String> getDisabledCommands() {
		return List.of();
	}

	/**
	 * Only isLogCommands answers, with false; every other ProxyConfig method throws, whereas
	 * BungeeCord returns its loaded configuration.
	 */
	public ProxyConfig getConfig() {
		return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] { ProxyConfig.class }, (proxy, method, args) -> {
			if (method.getName().equals("isLogCommands")) {
				return false;
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}

	/**
	 * Gives back the key itself and ignores args, unlike BungeeCord, which looks the key up in its
	 * message bundle and formats it with the args.
	 */
	public String getTranslation(String name, Object... args) {
		return name;
	}

	// Nothing calls the members below.

	private static UnsupportedOperationException unsupported() {
		return new UnsupportedOperationException();
	}

	public String getName() {
		throw unsupported();
	}

	public String getVersion() {
		throw unsupported();
	}

	public ProxiedPlayer getPlayer(UUID uuid) {
		throw unsupported();
	}

	public Map<String, ServerInfo> getServers() {
		throw unsupported();
	}

	public ServerInfo getServerInfo(String name) {
		throw unsupported();
	}

	public ConfigurationAdapter getConfigurationAdapter() {
		throw unsupported();
	}

	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw unsupported();
	}

	public ReconnectHandler getReconnectHandler() {
		throw unsupported();
	}

	public void setReconnectHandler(ReconnectHandler handler) {
		throw unsupported();
	}

	public void stop(String reason) {
		throw unsupported();
	}

	public void registerChannel(String channel) {
		throw unsupported();
	}

	public void unregisterChannel(String channel) {
		throw unsupported();
	}

	public Collection<String> getChannels() {
		throw unsupported();
	}

	public String getGameVersion() {
		throw unsupported();
	}

	public int getProtocolVersion() {
		throw unsupported();
	}

	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw unsupported();
	}

	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		throw unsupported();
	}

	public int getOnlineCount() {
		throw unsupported();
	}

	public void broadcast(String message) {
		throw unsupported();
	}

	public void broadcast(BaseComponent... message) {
		throw unsupported();
	}

	public void broadcast(BaseComponent message) {
		throw unsupported();
	}

	public Collection<ProxiedPlayer> matchPlayer(String match) {
		throw unsupported();
	}

	public Title createTitle() {
		throw unsupported();
	}

	public Unsafe unsafe() {
		throw unsupported();
	}
}
