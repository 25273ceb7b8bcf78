// Stand-in for the Bukkit API: the server's worlds, online players and scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static final BukkitScheduler scheduler = new BukkitScheduler();
	static final Map<String, World> worlds = new HashMap<>();
	static final List<Player> players = new ArrayList<>();

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** A world exists from its first mention. */
	public static World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public static List<Player> getOnlinePlayers() {
		return players;
	}
}
