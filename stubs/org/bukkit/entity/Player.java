// Stand-in for the Bukkit API: an online player, who holds exactly the permissions it joined with.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final Location location;
	private final List<String> permissions;
	private final PlayerInventory inventory;

	public Player(String name, Location location, List<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
		this.inventory = new PlayerInventory(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the listed names count here, unlike Bukkit, where a plugin.yml permission with default
	 * true is held anyway.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
