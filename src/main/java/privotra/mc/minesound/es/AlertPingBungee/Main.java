/*
 * Plugin entry point that wires the pieces together on enable: config.yml is created if absent,
 * the listener and the periodic ping checker are started, and the commands are registered.
 */
package privotra.mc.minesound.es.AlertPingBungee;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin{
	
	CrearConfig crearconfig;
	PingCheck checkping;
	Events events;
	
	@Override
	public void onEnable() {
		BungeeCord.getInstance().getConsole().sendMessage(color("&ePlugin de &aAlertPing &ecreado por &bdevuser &2activado"));
		
		crearconfig = new CrearConfig(this);
		// Events must exist before PingCheck starts, because each check reads events.bypass
		// through this field.
		events = new Events(this);

		if(!crearconfig.isConfigCreate()) {
			crearconfig.createConfig();
			BungeeCord.getInstance().getConsole().sendMessage(color("&aConfig of the plugin &ePing alert &acreated!"));
		}else {
			BungeeCord.getInstance().getConsole().sendMessage(color("&aConfig of the plugin &ePing alert &aloaded!"));
		}
		
		// PingCheck schedules its repeating task in its constructor, reading time-to-check from
		// the config ensured above.
		checkping = new PingCheck(this);
		
		IConfig config = new IConfig(this, "config.yml");
		// /ping is registered only when enable-ping-command is true; /alertping is always
		// registered.
		if(config.getBoolean("Functioning.enable-ping-command")) {
			ProxyServer.getInstance().getPluginManager().registerCommand(this, new CommandPing(this));
		}else {
			BungeeCord.getInstance().getConsole().sendMessage(color("&cThe command &4/ping &cin the plugin &ePingAlert &cdisabled!"));
		}
		
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new CommandAlertPing(this));
		
	}

	@Override
	public void onDisable() {
		BungeeCord.getInstance().getConsole().sendMessage(color("&ePlugin de &aAlertPing &ecreado por &bdevuser &4desactivado"));
	}
	
	private BaseComponent [] color(String text) {
		return TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text));
	}
	
}
