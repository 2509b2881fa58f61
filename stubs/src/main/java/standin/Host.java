// Part of the stand-in hosts (not served): the host actions they read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Host {

	Map<String, Connection> players();

	void join(String name, int ping, List<String> permissions) throws Exception;

	/** A command line without its slash, from that player, or from the console when name is null. */
	void command(String name, String line);

	void move(String[] words) throws Exception;

	Clock clock();

	long unitsPerSecond();

	void stop();

	default void run() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].startsWith("/")) {
				command(null, line.trim().substring(1));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				command(words[0], line.trim().substring(words[0].length()).trim().substring(1));
			} else if (words[0].equals("join")) {
				join(words[1], Integer.parseInt(words[2]), Arrays.asList(words).subList(3, words.length));
			} else if (words[0].equals("ping")) {
				players().get(words[1].toLowerCase()).ping = Integer.parseInt(words[2]);
			} else if (words[0].equals("wait")) {
				clock().advance(Long.parseLong(words[1]) * unitsPerSecond());
			} else if (!words[0].isEmpty()) {
				move(words);
			}
		}
		stop();
	}

	static void print(String who, Object message) {
		String text = message instanceof BaseComponent[] components ? BaseComponent.toLegacyText(components) : (String) message;
		// Colour codes are stripped and the text goes to standard output, whereas Bungee and
		// Bukkit deliver it to the player's or console's chat.
		System.out.println(who + ": " + ChatColor.stripColor(text));
	}
}
