// Stand-in for a Minecraft server: loads the plug-in through its plugin.yml, then reads console lines
// (see the README) that let players join and type commands, let time pass and stop the server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private static final Map<String, PluginCommand> commands = new HashMap<>();
	private static final CommandSender console = message -> System.out.println("[console] " + message);

	public static PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> description;
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet().forEach(name -> commands.put(name.toString().toLowerCase(), new PluginCommand()));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("join") && words.length >= 6) {
				Location location = new Location(Bukkit.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				Bukkit.players.add(new Player(words[1], location, Arrays.asList(words).subList(6, words.length)));
			} else if (words[0].equals("wait") && words.length == 2) {
				for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--) {
					Bukkit.scheduler.tick();
				}
			} else if (words.length >= 2 && words[1].startsWith("/")) {
				type(words[0], words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else if (!line.isBlank()) {
				System.out.println("Unknown console line: " + line);
			}
		}
		plugin.onDisable();
	}

	private static void type(String senderName, String label, String[] args) {
		CommandSender sender = senderName.equals("console") ? console : Bukkit.players.stream()
				.filter(player -> player.getName().equals(senderName)).findFirst().orElse(null);
		PluginCommand command = getCommand(label);
		if (sender == null || command == null) {
			System.out.println("Unknown player or command: " + senderName + " /" + label);
			return;
		}
		try {
			// The boolean result is dropped, so an executor that returns false sends nothing,
			// unlike Bukkit, which then sends the command's usage from plugin.yml when one is set.
			command.execute(sender, label, args);
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while running this command");
		}
	}
}
