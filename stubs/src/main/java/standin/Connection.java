// Part of the stand-in hosts (not served): a player or the console, as a proxy of the host's interfaces.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Map;

import org.bukkit.Location;

/** The console has no permission list: it has them all. getHandle() returns this, with its field ping. */
public class Connection implements InvocationHandler {

	public interface Handle {
		Object getHandle();
	}

	public final Object self;
	public int ping;
	Location location = new Location(0, 0, 0);
	private final Map<String, Connection> players;
	private final String name;
	private final Collection<String> permissions;

	public Connection(Map<String, Connection> players, String name, int ping, Collection<String> permissions, Class<?>... types) {
		this.players = players;
		this.name = name;
		this.ping = ping;
		this.permissions = permissions;
		this.self = Proxy.newProxyInstance(getClass().getClassLoader(), types, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "getName", "toString":
			return name;
		case "getPing":
			return ping;
		case "getHandle":
			return this;
		case "getLocation":
			return location;
		case "hasPermission":
			return permissions == null || permissions.contains(args[0]);
		case "sendMessage":
			Host.print(permissions == null ? "console" : name, args[args.length - 1]);
			return null;
		case "disconnect", "kickPlayer":
			Host.print(name + " kicked", args[0]);
			players.remove(name.toLowerCase());
			return null;
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return name.hashCode();
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	}
}
