// Stand-in for the Bukkit API: a world that prints what is dropped in it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItem(Location location, ItemStack item) {
		System.out.println(item.getType() + " dropped in " + name + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
	}
}
