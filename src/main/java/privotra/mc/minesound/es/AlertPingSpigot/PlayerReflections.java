package privotra.mc.minesound.es.AlertPingSpigot;

import org.bukkit.entity.Player;

public class PlayerReflections {
	
	/**
	 * The ping the server keeps for the player: the int field "ping" of the player's handle, read by
	 * reflection, or -1 when the server has no such field.
	 */
	public static int getPing(Player p) {
		try {
			Object handle = p.getClass().getMethod("getHandle").invoke(p);
			return handle.getClass().getField("ping").getInt(handle);
		} catch (ReflectiveOperationException e) {
			return -1;
		}
	}

}
