// Stand-in for the Bukkit API: a short list of real item names.
package org.bukkit;

public enum Material {
	STONE, DIRT, OAK_LOG, TORCH, DIAMOND, IRON_INGOT, APPLE, BREAD,
	COMMAND_BLOCK, CHAIN_COMMAND_BLOCK, REPEATING_COMMAND_BLOCK, BARRIER, SPAWNER;

	/** The material of exactly that name, or null. */
	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
