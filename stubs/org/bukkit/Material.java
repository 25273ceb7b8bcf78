// Stand-in for the Bukkit API: a short list of real material names.
package org.bukkit;

public enum Material {
	AIR, WATER, STONE, DIRT, OAK_LOG, TORCH, DIAMOND, IRON_INGOT, APPLE, BREAD,
	COMMAND_BLOCK, CHAIN_COMMAND_BLOCK, REPEATING_COMMAND_BLOCK, BARRIER, SPAWNER;

	/** The material of exactly that name, or null. */
	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public boolean isAir() {
		return this == AIR;
	}

	/** False for a material that exists only as a block in the world, such as water. */
	public boolean isItem() {
		return this != WATER;
	}
}
