// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Declares no colors, unlike Bukkit's enum.
 */
public enum ChatColor {
	;

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}
