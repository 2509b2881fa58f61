/*
 * Integration tests that start each host's main class in a separate JVM on a fresh temporary
 * folder holding a copy of the built jar. Each test writes host actions to the host's standard
 * input and asserts on the lines it prints, such as "Alice: ..." or "Bob kicked: ...". copyJar
 * runs first; a test may then call config to write a config.yml into the plug-in's data folder
 * before calling run.
 */
package privotra.mc.minesound.es;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Each test starts a stand-in host, in a process of its own, on a copy of the built jar, and reads what it prints. */
class PluginIT {

	/**
	 * These are the main class names run as the host. PROXY also selects the AlertPingBungee data
	 * folder in data; any other host gets the AlertPingSpigot one.
	 */
	static final String PROXY = "net.md_5.bungee.BungeeCord", SERVER = "standin.BukkitServer";

	@TempDir
	Path folder;

	@BeforeEach
	void copyJar() throws Exception {
		// The jar path comes from the jar system property; without it Path.of gets null and
		// throws, so every test fails in setup.
		Files.copy(Path.of(System.getProperty("jar")), folder.resolve("alertping.jar"));
	}

	static String data(String host) {
		return (host.equals(PROXY) ? "AlertPingBungee" : "AlertPingSpigot") + "/config.yml";
	}

	/** Writes the plug-in's config.yml: the bundled one, each first text of a pair replaced by the second. */
	void config(String host, String... pairs) throws Exception {
		// A relative path, so tests must run from the project root. The bundled file is always the
		// base, never a file an earlier run wrote.
		String text = Files.readString(Path.of("src/main/resources/config.yml"));
		for (int i = 0; i < pairs.length; i += 2) {
			// Pairs apply in order, each to the previous result, and replace every occurrence. A
			// first text that is not found changes nothing, and an odd count throws
			// ArrayIndexOutOfBoundsException.
			text = text.replace(pairs[i], pairs[i + 1]);
		}
		Files.createDirectories(folder.resolve(data(host)).getParent());
		Files.writeString(folder.resolve(data(host)), text);
	}

	String run(String host, String actions) throws Exception {
		// Runs the host in a new JVM on the test's class path, with the folder as its only
		// argument; its errors go to the test's own stderr and are not checked.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), host, folder.toString())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write(actions.getBytes());
		}
		// Reads until the host closes its output, with no timeout, so a host that never ends hangs
		// the test.
		return new String(process.getInputStream().readAllBytes());
	}

	static void assertHas(String output, String lines) {
		assertTrue(output.contains(lines), output);
	}

	@ParameterizedTest
	@ValueSource(strings = { PROXY, SERVER })
	void enableCreatesConfigThenLoadsIt(String host) throws Exception {
		// The first run finds no config and must print exactly these three lines, with the
		// author's name matched by \w+. The second run finds the written file and loads it.
		String first = run(host, "");
		assertTrue(first.matches("console: Plugin de AlertPing creado por \\w+ activado\nconsole: Config of the plugin Ping alert created!\n"
				+ "console: Plugin de AlertPing creado por \\w+ desactivado\n"), first);
		assertHas(run(host, ""), "console: Config of the plugin Ping alert loaded!");
	}

	@Test
	void serverFillsMissingKeysAndKeepsTeleportRadius() throws Exception {
		// Drops the time-to-check line and sets the teleport radius to 5. The saved file must get
		// time-to-check 10 back from the bundled defaults and keep 5.
		config(SERVER, "  time-to-check: 10\n", "", "maxradiusteleport: 20", "maxradiusteleport: 5");
		run(SERVER, "");
		String saved = Files.readString(folder.resolve(data(SERVER)));
		assertTrue(saved.contains("time-to-check: 10") && saved.contains("maxradiusteleport: 5"), saved);
	}

	@ParameterizedTest
	@ValueSource(strings = { PROXY, SERVER })
	void pingCommandCanBeDisabled(String host) throws Exception {
		config(host, "enable-ping-command: true", "enable-ping-command: false");
		// No line may end in ms, so neither /ping answered, while /alertping and /pingalert still
		// print their help.
		String output = run(host, "join Alice 50 pingalert.ping\nAlice /ping\n/ping Alice\n/alertping\n/pingalert");
		assertHas(output, "console: The command /ping in the plugin PingAlert disabled!");
		assertHas(output, "console: ---------- Ping Alert ----------");
		assertFalse(output.contains("ms\n"), output);
	}

	@ParameterizedTest
	@ValueSource(strings = { PROXY, SERVER })
	void pingCommand(String host) throws Exception {
		// A line starting with a name is that player's command, and a bare command is the
		// console's. Carl lacks pingalert.ping and Bob lacks pingalert.pingothers, so both are
		// refused.
		assertHas(run(host, "join Alice 50 pingalert.ping pingalert.pingothers\njoin Bob 300 pingalert.ping\njoin Carl 80\n/ping\n/ping Bob\n/ping Zed\n"
				+ "Alice /ping\nAlice /ping Bob\nAlice /ping Zed\nBob /ping Alice\nCarl /ping"),
				"console: Usage: /ping <player>\nconsole: Ping of Bob: 300 ms\nconsole: Zed is not online!\n"
				+ "Alice: Your ping: 50 ms\nAlice: Ping of Bob: 300 ms\nAlice: That player is not online!\n"
				+ "Bob: You do not have permission to do that!\nCarl: You do not have permission to do that!\n");
	}

	@Test
	void proxyAlertPingCommand() throws Exception {
		// Carl lacks pingalert.staff. Alice has it but not pingalert.pingothers, so her lookup of
		// Bob shows her own ping and then a refusal. Bob finds Alice although he typed her name in
		// lower case.
		assertHas(run(PROXY, "join Alice 50 pingalert.staff\njoin Bob 300 pingalert.staff pingalert.pingothers\njoin Carl 80\n/alertping\nCarl /alertping\n"
				+ "Alice /alertping\nAlice /alertping ping Bob\nBob /alertping ping alice"),
				"console: ---------- Ping Alert ----------\nconsole: - /ping <player> - View your ping or other ping player\nCarl: You do not have permission to do that!\n"
				+ "Alice: ---------- Ping Alert ----------\nAlice: - /pingalert ping <player> - View your ping or other ping player\nAlice: Your ping: 50 ms\n"
				+ "Alice: You do not have permission to do that!\nBob: Your ping: 300 ms\nBob: Ping of Alice: 50 ms\n");
	}

	@Test
	void serverCommandsFindNamePrefixesAndSelf() throws Exception {
		// On the server a name also matches as a case-insensitive prefix: Bob's "al" and the
		// console's "AL" find Alice, and Bob asking for "bob" gets his own ping.
		assertHas(run(SERVER, "join Alice 50\njoin Bob 300 pingalert.pingothers\n/pingalert ping\nAlice /pingalert ping Bob\nBob /pingalert ping al\n"
				+ "Bob /ping bob\n/ping AL"),
				"console: - /pingalert ping <player> - View your ping or other ping player\nAlice: Your ping: 50 ms\nAlice: You do not have permission to do that!\n"
				+ "Bob: Your ping: 300 ms\nBob: Ping of Alice: 50 ms\nBob: Your ping: 300 ms\n"
				+ "console: Ping of Alice: 50 ms\n");
	}

	@ParameterizedTest
	@ValueSource(strings = { PROXY, SERVER })
	void joinNoticeNamesFirstKickingLevel(String host) throws Exception {
		// The three swaps turn each Kick: true into false and each Kick: false into true. They go
		// through x so the second swap does not undo the first.
		config(host, "Kick: true", "Kick: x", "Kick: false", "Kick: true", "Kick: x", "Kick: false");
		assertHas(run(host, "join Alice 50"), "Alice: Players whose ping reaches 200 ms are kicked");
		// A join-message starting with %no-use% must send Alice nothing at all.
		config(host, "join-message: '", "join-message: '%no-use%");
		assertFalse(run(host, "join Alice 50").contains("Alice:"));
	}

	/** Checks at 10, 20 and 30 s; Late joins at 8 s, Carl moves at 17 s. */
	@ParameterizedTest
	@ValueSource(strings = { PROXY, SERVER })
	void pingCheckSkipsPlayersForFiveSecondsAfterJoinOrMove(String host) throws Exception {
		// Late is inside his 5 s window at the 10 s check and is kicked at 20 s. Carl, raised to
		// 800 ms and moved at 17 s, is skipped at 20 s and kicked at 30 s. Staff reaches a kick
		// level but is only reported, never kicked.
		String output = run(host, "join Staff 600 pingalert.staff\njoin Alice 250\njoin Bob 700\njoin Carl 20\nwait 8\njoin Late 900\nwait 9\nping Carl 800\n"
				+ (host.equals(PROXY) ? "switch Carl" : "teleport Carl 30 0 0") + "\nwait 3\nwait 10");
		assertHas(output, "Staff: Staff reached the kick ping: 600 ms\nconsole: Staff reached the kick ping: 600 ms\nAlice: Your ping is high: 250 ms\n"
				+ "Staff: Alice has a high ping: 250 ms\nBob kicked: Your ping is too high!\nCome back with a better connection.\n"
				+ "Staff: Bob reached the kick ping: 700 ms\nconsole: Bob reached the kick ping: 700 ms\nStaff: Staff reached");
		assertHas(output, "Staff: Alice has a high ping: 250 ms\nLate kicked");
		assertHas(output, "Staff: Alice has a high ping: 250 ms\nCarl kicked");
		// Bob's kick level sends no warning line, and the 250 ms level informs staff but not the
		// console.
		assertFalse(output.contains("Bob: Your ping is high") || output.contains("console: Alice"), output);
	}

	/** On the server the bundled KickMessage answers where the file has none. */
	@Test
	void proxyKickWithoutKickMessageUsesDefaultText() throws Exception {
		// Renames every KickMessage key to Unused, so the proxy's file has none and the default
		// kick text is used.
		config(PROXY, "KickMessage", "Unused");
		assertHas(run(PROXY, "join Bob 700\nwait 10"), "Bob kicked: You have been kicked for exceeding the maximum ping server");
	}

	@Test
	void serverShortTeleportStartsNoBypass() throws Exception {
		// At 8 s Carl's ping rises to 800 and he teleports a distance of 10, under the bundled
		// radius of 20. No bypass starts, so the 10 s check kicks him.
		assertHas(run(SERVER, "join Carl 20\nwait 8\nping Carl 800\nteleport Carl 10 0 0\nwait 2"), "Carl kicked");
	}
}
