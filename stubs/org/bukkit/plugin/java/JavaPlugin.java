// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.StandInServer;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
	public void onEnable() {
	}

	public void onDisable() {
	}

	/** A command that plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) {
		return StandInServer.getCommand(name);
	}
}
