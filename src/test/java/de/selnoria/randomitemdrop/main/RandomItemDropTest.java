package de.selnoria.randomitemdrop.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each run is a new stand-in server process in the same server folder, as a real restart is. */
class RandomItemDropTest {
	static final String DROPPED = "§aItem(s) dropped into Inventory!";
	static final String DISABLED = "[alex] §7Random Item Dropper has been §cdisabled";
	static final String ENABLED = "[alex] §7Random Item Dropper has been §aenabled";

	/**
	 * JUnit gives each test a fresh empty folder, so every test's first run starts without any
	 * plug-in files.
	 */
	@TempDir
	Path server;

	/**
	 * Starts a fresh JVM on the test's own class path with the server folder as its working
	 * directory, feeds it all console lines at once and returns its merged stdout and stderr.
	 * Closing the writer ends the input, which ends the console loop as "stop" does, so run() with
	 * no lines just enables and then disables the plug-in once.
	 */
	String run(String... consoleLines) throws Exception {
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), "org.bukkit.StandInServer").directory(server.toFile()).redirectErrorStream(true).start();
		try (Writer input = new OutputStreamWriter(process.getOutputStream(), UTF_8)) {
			input.write(String.join("\n", consoleLines) + "\n");
		}
		// All output is read before waitFor so the child cannot block on a full pipe while the
		// test waits for it to exit.
		String output = new String(process.getInputStream().readAllBytes(), UTF_8);
		process.waitFor();
		return output;
	}

	File file(String name) {
		return server.resolve("plugins/RandomItemDrop/" + name).toFile();
	}

	/**
	 * Rewrites config.yml between runs, so the next run finds the edited file when it starts.
	 */
	void editConfig(String path, Object value) throws Exception {
		FileConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set(path, value);
		config.save(file("config.yml"));
	}

	/**
	 * Counts non-overlapping occurrences. The -1 limit keeps trailing empty strings, so "x ab
	 * ab".split("ab", -1) gives ["x ", " ", ""] and a count of 2, where the default limit would
	 * drop the last piece and give 1.
	 */
	static int count(String output, String text) {
		return output.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	void enableWritesDefaultsKeepsEditsAndSchedulesTheDrop() throws Exception {
		// On an empty folder the first run must write the defaults, and "wait 30", which is 600
		// ticks, must bring exactly one drop.
		assertEquals(1, count(run("join alex world 0 64 0 randomitemdrop.drop", "wait 30"), "alex receives"));
		FileConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		assertEquals(30, config.getInt("timeBetweenInSeconds"));
		assertEquals(List.of("world", "skyworld"), config.getStringList("dropItemInWorlds"));
		assertEquals(List.of("COMMAND_BLOCK", "BARRIER"), YamlConfiguration.loadConfiguration(file("blacklists.yml")).get("blacklists.0.list"));

		editConfig("timeBetweenInSeconds", 5);
		// After the period is lowered to 5 seconds, 120 ticks must bring two drops, and the
		// plug-in's start must not reset the edited value.
		assertEquals(2, count(run("join alex world 0 64 0 randomitemdrop.drop", "wait 6"), "alex receives"));
		assertEquals(5, YamlConfiguration.loadConfiguration(file("config.yml")).getInt("timeBetweenInSeconds"));
	}

	@Test
	void timedDropGivesItemsToPermittedPlayersInListedWorlds() throws Exception {
		// alex is in a listed world, bob is in an unlisted one and carl lacks the drop permission;
		// bob's name must not appear anywhere in the output.
		String output = run("join alex skyworld 0 64 0 randomitemdrop.drop", "join bob nether 0 64 0 randomitemdrop.drop", "join carl world 0 64 0", "wait 1");
		assertEquals(1, count(output, "alex receives"));
		assertTrue(output.contains("[alex] " + DROPPED));
		assertFalse(output.contains("bob") || output.contains("carl receives"));
		assertTrue(output.contains("carl has no permission to receive an item"));

		editConfig("enabled", false);
		// With enabled set to false in config.yml, a whole second of ticks must give nobody
		// anything.
		assertFalse(run("join alex world 0 64 0 randomitemdrop.drop", "wait 1").contains("receives"));
	}

	@Test
	void blacklistedItemsAreRolledAgainForPlayersWithTheBlacklistPermission() throws Exception {
		// A run with no lines only creates the files, so that the next line has a config.yml to
		// edit.
		run();
		editConfig("timeBetweenInSeconds", 1);
		// 200 seconds at a 1-second period must give alex exactly 200 items, none of them from
		// list 1.
		String output = run("join alex world 0 64 0 randomitemdrop.drop randomitemdrop.blacklist.1", "join bob world 0 64 0 randomitemdrop.drop", "wait 200");
		assertEquals(200, count(output, "alex receives"));
		// MULTILINE makes ^ and $ match each printed line. The set collects every player who got
		// one of these four materials, and only bob, who lacks the blacklist permission, may be in
		// it.
		Set<String> receivers = Pattern.compile("^(\\w+) receives (COMMAND_BLOCK|BARRIER|CHAIN_COMMAND_BLOCK|REPEATING_COMMAND_BLOCK)$", Pattern.MULTILINE)
				.matcher(output).results().map(result -> result.group(1)).collect(Collectors.toSet());
		assertEquals(Set.of("bob"), receivers);
		assertFalse(output.contains("receives AIR") || output.contains("receives WATER"));
	}

	@Test
	void listsAfterAGapInTheNumbersStillWork() throws Exception {
		run();
		FileConfiguration blacklists = YamlConfiguration.loadConfiguration(file("blacklists.yml"));
		// Clearing list 0 leaves list 1 as the only list with entries, so the numbers no longer
		// start at 0.
		blacklists.set("blacklists.0", null);
		blacklists.save(file("blacklists.yml"));
		String output = run("join alex world 0 64 0 randomitemdrop.drop randomitemdrop.blacklist randomitemdrop.blacklist.1",
				"wait 1", "alex /randomitemdrop blacklists", "alex /randomitemdrop blacklist 1");
		assertEquals(1, count(output, "alex receives"));
		// Only list 1 may be named as valid, and it must still print its entries.
		assertTrue(output.contains("§bValid blacklists are: \n§7 - §c'§41§c'\n\n"));
		assertTrue(output.contains("§3MOB_SPAWNER§r"));
	}

	@Test
	void timedDropAtTheLocationTellsEveryPlayer() throws Exception {
		run();
		editConfig("location.enabled", true);
		// alex has no permission here. With the location mode on, the item must fall in world at 0
		// 100 0 and alex must still be told, while no inventory receives anything.
		String output = run("join alex nether 0 64 0", "wait 1");
		assertEquals(1, count(output, " dropped in world at 0.0 100.0 0.0"));
		assertTrue(output.contains("[alex] " + DROPPED));
		assertFalse(output.contains("receives"));
	}

	@Test
	void dropStopStartAndToggleCommands() throws Exception {
		String output = run("join alex world 0 64 0 randomitemdrop.drop randomitemdrop.start randomitemdrop.stop randomitemdrop.toggle",
				"alex /randomitemdrop drop", "alex /randomitemdrop stop", "alex /randomitemdrop drop",
				"alex /randomitemdrop start", "alex /randomitemdrop drop", "alex /randomitemdrop toggle");
		// Of the three drop commands, the one sent after stop must give nothing, leaving two
		// items.
		assertEquals(2, count(output, "alex receives"));
		assertEquals(2, count(output, ENABLED));
		assertEquals(4, count(output, DISABLED));
	}

	@Test
	void setlocationBlacklistsAndBlacklistCommands() throws Exception {
		// The player stands at 5.5 70 -3; the message must show whole numbers while config.yml
		// keeps 5.5.
		String output = run("join alex world 5.5 70 -3 randomitemdrop.stop randomitemdrop.blacklist",
				"alex /randomitemdrop setlocation", "alex /randomitemdrop blacklists", "alex /randomitemdrop blacklist 1");
		assertTrue(output.contains("[alex] §aYou set the Location to:§c 5 70 -3 (world)\n[alex] §cLoaction is disabled"));
		assertEquals(5.5, YamlConfiguration.loadConfiguration(file("config.yml")).getDouble("location.X"));
		assertTrue(output.contains("§7 - §c'§40§c'\n§7 - §c'§41§c'\n"));
		assertTrue(output.contains("§3COMMAND_BLOCK§r §7[§aok§7]\n§7  - §3MOB_SPAWNER§r §7[§c!!§7]"));
	}

	@Test
	void helpAndRefusals() throws Exception {
		// bob holds no permissions. The asserts allow eight messages to him, six of them refusals,
		// with the help text appearing twice.
		String output = run("join bob world 0 64 0", "bob /randomitemdrop", "bob /randomitemdrop unknown", "bob /randomitemdrop blacklists",
				"bob /randomitemdrop toggle", "bob /randomitemdrop setlocation", "bob /randomitemdrop drop", "bob /randomitemdrop start",
				"bob /randomitemdrop stop", "bob /randomitemdrop blacklist 1", "console /randomitemdrop drop");
		assertEquals(2, count(output, "§b/randomitemdrop §3toggle"));
		assertEquals(6, count(output, "[bob] §cYou dont have permission to use this Command."));
		assertEquals(8, count(output, "[bob]"));
		assertTrue(output.contains("[console] You need to be a player to use this Command :c"));
	}

	@Test
	void firstStartAndStopLogTheConfiguredPrefix() throws Exception {
		// Lines after "stop" are never read, so the console command must print nothing and the
		// disable line must come last.
		String output = run("stop", "console /randomitemdrop");
		// The prefix must be printed with its & codes untranslated.
		assertTrue(output.startsWith("&7[&cRandomItemDrop&7]  enabled plugin \n"));
		assertTrue(output.endsWith("\n&7[&cRandomItemDrop&7]  disabled plugin \n"));
	}

	@Test
	void toggleSwitchesDropsBackOnAndStopIsKeptOverARestart() throws Exception {
		String alex = "join alex world 0 64 0 randomitemdrop.drop randomitemdrop.toggle randomitemdrop.stop";
		// After the two toggles, drops must be running again, so one second brings one item.
		String output = run(alex, "alex /randomitemdrop toggle", "alex /randomitemdrop toggle", "wait 1");
		assertEquals(2, count(output, ENABLED));
		assertEquals(1, count(output, "alex receives"));

		// A stop sent in one process must still hold when the next process starts.
		run(alex, "alex /randomitemdrop stop");
		assertFalse(run(alex, "wait 1").contains("receives"));
	}

	@Test
	void setlocationMovesTheDropAndIsKept() throws Exception {
		run();
		editConfig("location.enabled", true);
		// setlocation in nether must move the next timed drop to alex's spot and store the world
		// name.
		String output = run("join alex nether 7 80 -2 randomitemdrop.stop", "alex /randomitemdrop setlocation", "wait 1", "alex /randomitemdrop stop");
		assertEquals(1, count(output, " dropped in nether at 7.0 80.0 -2.0"));
		assertEquals("nether", YamlConfiguration.loadConfiguration(file("config.yml")).getString("location.world"));
	}

	/** In this JVM, whose server folder is target/. */
	@Test
	void getBlacklistGivesTheListFromBlacklistsYml() {
		// The expected list must come back in file order, starting with the two entries that the
		// blacklist command test also shows.
		new Main().setBasicConfig();
		assertEquals(List.of("COMMAND_BLOCK", "MOB_SPAWNER", "BARRIER", "CHAIN_COMMAND_BLOCK", "REPEATING_COMMAND_BLOCK"), Manager.getBlacklist(1));
	}
}
