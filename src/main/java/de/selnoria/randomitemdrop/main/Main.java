/*
 * Plugin entry point. When the class loads, it parses config.yml and blacklists.yml into static
 * configurations. On the first run, or when resetConfig is true, it fills both files with
 * defaults. It then registers the randomItemDrop command handler and schedules Manager.dropItem to
 * repeat on the server thread. Manager shares the static cfg object, edits it and persists it
 * through savePluginConfig, while getFileConfig rereads the file on each call and so sees only
 * saved changes. setBasicConfig must run before prefix and the interval are read, because on a
 * fresh install those keys exist only after it writes them.
 */
package de.selnoria.randomitemdrop.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin{
	
	/**
	 * Paths are relative to the server's working directory, and both files are parsed once when
	 * the class loads, before onEnable; a missing file yields an empty configuration that
	 * setBasicConfig then fills.
	 */
	static File config = new File("plugins/RandomItemDrop/config.yml");
	static File blacklists = new File("plugins/RandomItemDrop/blacklists.yml");
	static FileConfiguration blacklistsConfig = YamlConfiguration.loadConfiguration(blacklists);
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(config);
	/**
	 * Read in onEnable once setBasicConfig has written the defaults.
	 */
	String prefix;
	
	public void onEnable(){
		// Erstelle die ggf. fehlende Config
		setBasicConfig();
		// The prefix is printed to the console with its & colour codes unconverted.
		prefix = cfg.getString("prefix");
		System.out.println(prefix+" enabled plugin ");
		
		getCommand("randomItemDrop").setExecutor(new ToggleCommand());
		
		// Read through getFileConfig, so this is the value on disk after setBasicConfig's save;
		// later edits take effect only on the next enable.
		int time = getFileConfig().getInt("timeBetweenInSeconds");
		
		BukkitScheduler scheduler = Bukkit.getScheduler();
		// Period is in ticks: at 20 ticks per second the default of 30 seconds becomes 600 ticks,
		// and a delay of 0 makes the first drop run on the first tick.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				Manager.dropItem();
			}
		},0L, 20L*time);
			
	}
	public static FileConfiguration getBlackListsConfig() {
		return blacklistsConfig;
	}
	/**
	 * Whatever configuration is passed is always written to blacklists.yml; an IOException is only
	 * printed, so the caller cannot tell that the save failed.
	 */
	public static void saveBlacklistsConfig(FileConfiguration cfg) {
		try {
			cfg.save(blacklists);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDisable(){
		System.out.println(prefix+" disabled plugin ");
	}
	
	/**
	 * Returns a new parse of config.yml, separate from cfg, so unsaved edits to cfg are invisible
	 * here and edits made to the returned object are never saved by savePluginConfig.
	 */
	public static FileConfiguration getFileConfig() {
		return YamlConfiguration.loadConfiguration(config);
	}

	
	void setBasicConfig() {
			
		// A missing key means a first run and true means a requested reset; writing resetConfig as
		// false below makes later starts keep the user's edits, and both files are overwritten
		// whenever this branch runs.
		if(!cfg.contains("resetConfig") || cfg.getBoolean("resetConfig")) {
			
			cfg.set("enabled", true);
			cfg.set("resetConfig", false);
			cfg.set("prefix", "&7[&cRandomItemDrop&7] ");
			cfg.set("randomizer.enabled", true);
			cfg.set("counter.level.enabled", false);
			cfg.set("sendNoPermissionMessageToConsole", true);
			// messages
			cfg.set("messages.noPermission", "&cYou dont have permission to use this Command.");
			cfg.set("messages.enable", "&7Random Item Dropper has been &aenabled");
			cfg.set("messages.disable", "&7Random Item Dropper has been &cdisabled");
			cfg.set("messages.itemDropped", "&aItem(s) dropped into Inventory!");
			cfg.set("messages.itemiI5Seconds", "&7Item will Drop in 5 Seconds!");
			cfg.set("messages.locationWasSet", "&aYou set the Location to:&c %X% %Y% %Z% (%WORLD%)");
			cfg.set("messages.locationIsTurnedOff", "&cLoaction is disabled &7(config.yml). If you want to spawn the item at this location, you need to &aenable&7 it in the config.");
			
			// broadcast options
			cfg.set("broadcastOnEnable", true);
			cfg.set("broadcastOnDisable", true);
			
			// permissions
			cfg.set("permissions.toggleCommand", "randomitemdrop.toggle");
			cfg.set("permissions.dropCommand", "randomitemdrop.drop");
			cfg.set("permissions.startCommand", "randomitemdrop.start");
			cfg.set("permissions.stopCommand", "randomitemdrop.stop");
			cfg.set("permissions.setLocationCommand", "randomitemdrop.stop");
			cfg.set("permissions.blacklistCommand", "randomitemdrop.blacklist");
			cfg.set("permissions.drop", "randomitemdrop.drop");
			// location
			cfg.set("location.enabled", false);
			cfg.set("location.world", "world");
			cfg.set("location.X", 0);
			cfg.set("location.Y", 100);
			cfg.set("location.Z", 0);
			
			// blacklist
			ArrayList<String> blacklist = new ArrayList<String>();
			blacklist.add("COMMAND_BLOCK");
			blacklist.add("BARRIER");
			
			ArrayList<String> blacklist2 = new ArrayList<String>();
			blacklist2.add("COMMAND_BLOCK");
			blacklist2.add("MOB_SPAWNER");
			blacklist2.add("BARRIER");
			blacklist2.add("CHAIN_COMMAND_BLOCK");
			blacklist2.add("REPEATING_COMMAND_BLOCK");

			// max_lists bounds the numeric list keys Manager scans: with 10, only indices 0 to 9
			// are looked at.
			blacklistsConfig.set("blacklists.settings.max_lists", 10);
			blacklistsConfig.set("blacklists.settings.ok_color", "&a");
			blacklistsConfig.set("blacklists.settings.error_color", "&c");
			blacklistsConfig.set("blacklists.settings.messages.versions", "&7Please notice that item names(or id's idk) may have changed in different Versions.");
			blacklistsConfig.set("blacklists.settings.messages.list", "&bHere's a List of Items for the blacklist &3%BLACKLIST%&b:");
			blacklistsConfig.set("blacklists.settings.messages.hint", "&7Use &c/randomitemdrop blacklist &7<&cnumber&7> to get more information.");
			blacklistsConfig.set("blacklists.settings.messages.listItems", "&7 - &c'&4%NUMBER%&c'");
			
			
			
			// Lists live under consecutive numeric keys, because getBlacklists stops at the first
			// missing index.
			blacklistsConfig.set("blacklists.0.settings.enabled", true);
			blacklistsConfig.set("blacklists.0.settings.permission", "randomitemdrop.blacklist.1");
			blacklistsConfig.set("blacklists.0.list", blacklist);
			
			blacklistsConfig.set("blacklists.1.settings.enabled", true);
			blacklistsConfig.set("blacklists.1.settings.permission", "randomitemdrop.blacklist.1");
			blacklistsConfig.set("blacklists.1.list", blacklist2);
			
			cfg.set("itemAmount", 1);
			cfg.set("timeBetweenInSeconds", 30);
			// list
			ArrayList<String> worlds = new ArrayList<String>();
			worlds.add("world");
			worlds.add("skyworld");
			cfg.set("dropItemInWorlds", worlds);
			
			// Blacklists are saved before config.yml, and each save failure is only printed.
			saveBlacklistsConfig(blacklistsConfig);
			
			try {
				cfg.save(config);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Persists the shared cfg, including the enabled flag changed by Manager.enable and
	 * Manager.disable.
	 */
	public static void savePluginConfig() {
		try {
			cfg.save(config);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
