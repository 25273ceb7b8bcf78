/*
 * Does the drop work and the chat output, holding only references to Main's two shared
 * configurations, so every setting read here reflects in-memory edits. dropItem is called by the
 * repeating task and by the drop command. It either drops one random item at a configured location
 * or gives one to each online player who has the drop permission and stands in a listed world,
 * rolling again when the item is on one of that player's blacklists. The blacklist methods read
 * numbered lists from blacklists.yml and format them for chat, turning & codes into § colour
 * codes. The static fields are set when the class is first used, after onEnable has written the
 * defaults.
 */
package de.selnoria.randomitemdrop.main;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Manager {
/**
 * The same object as Main.cfg, so changes made here are the ones savePluginConfig writes.
 */
static FileConfiguration cfg = Main.cfg;
static FileConfiguration bConfig = Main.getBlackListsConfig();

/**
 * Captured once when the class loads, so later prefix changes are not picked up.
 */
static String prefix = cfg.getString("prefix");

public static void saveBlacklists() {
	
	Main.saveBlacklistsConfig(bConfig);
}

public static void dropItem() {
	

	// Checked on every call, so stop and toggle take effect at the next run without cancelling the
	// scheduled task.
	if( cfg.getBoolean("enabled") ) {
		String itemDroppedMessage = cfg.getString("messages.itemDropped");
		
		// Wenn Location aktiviert
		if( cfg.getBoolean("location.enabled")) {
			String world = cfg.getString("location.world");
			double X = cfg.getDouble("location.X");
			double Y = cfg.getDouble("location.Y");
			double Z = cfg.getDouble("location.Z");
			// The configured world must be loaded, because Bukkit.getWorld returns null for an
			// unknown name. This branch drops a single item and does not check permission, world
			// list or blacklists.
			Location l = new Location( Bukkit.getWorld(world) , X, Y,  Z);
			
				Bukkit.getWorld(world).dropItem(l, getRandomItem());
			
				for(Player p:Bukkit.getOnlinePlayers()) {
					// Every online player gets the message, whatever world they are in.
					p.sendMessage( itemDroppedMessage.replace("&", "§"));
				}


		}
		
		// wenn Location nicht aktiviert
		else {
			for(Player p:Bukkit.getOnlinePlayers()) {
				giveItemToPlayer(p);
			}
		}
		
		
		 
	}
}
static void giveItemToPlayer(Player p) {
	
	if( p.hasPermission( cfg.getString("permissions.drop") ) ) {

			ArrayList<String> worlds = (ArrayList<String>) cfg.getStringList("dropItemInWorlds");
			
			
				for( String worldname : worlds ) {

					// World names compare case-insensitively; a world listed twice matches twice,
					// so a player there receives two items.
					if( p.getWorld().getName().equalsIgnoreCase(worldname)) {
						
						// On a blacklist hit, the recursive call rechecks permission and worlds
						// and rolls a new item, and the return keeps this call from also giving
						// the blocked one.
						ArrayList<ArrayList<String>> blacklists = listsForPlayer(p);
						
						ItemStack item = getRandomItem();
						
						for(ArrayList<String> blacklist:blacklists) {
							
							for(String blackListedItemname:blacklist) {
								
								// Names are matched in upper case, as the list display does; getMaterial
								// returns null for unknown names, so a misspelled entry never blocks anything.
								if(item.getType().equals(Material.getMaterial(blackListedItemname.toUpperCase()))) {
		
									// gesperrtes Item: neu würfeln statt es zu geben
									giveItemToPlayer(p);
									return;

								} 
								
							}
							
						}
						
						// addItem returns what did not fit, and that result is ignored here, so
						// the message below is sent even when a full inventory took nothing.
						p.getInventory().addItem(item);
						p.sendMessage(  cfg.getString("messages.itemDropped").replace("&", "§"));
					}

				}
	
	 }
	
	else {
		if(cfg.getBoolean("sendNoPermissionMessageToConsole")) {
			System.out.println("[Random Item Drop] "+p.getName()+" has no permission to receive an item. You can disable this message in the config (\"SendNoPermissionMessageToConsole\")");
		}
	}
	
}

static ItemStack getRandomItem() {
	
	Material[] items = Material.values();
	
	 // Math.random() is below 1, so the index runs from 0 to length-1: with 1000 materials, 0.4567
	 // gives index 456.
	 int randomInt = (int) (Math.random()*items.length);   
	 
	 // Air and materials that are no item, such as water, can't be given or dropped: roll again.
	 if(items[randomInt].isAir() || !items[randomInt].isItem()) {
		 return getRandomItem();
	 }

	 return new ItemStack(items[randomInt]);
	
}

/**
 * The message goes to every online player when broadcastOnEnable is true, and to the caller either
 * way. The flag is then saved at once, so it survives a restart and getFileConfig sees the new
 * value.
 */
public static void enable(Player player) {
	
	System.out.println("[RandomItemDrop] Enabling Drops");
	String enabledMessage = cfg.getString("messages.enable");
	boolean bcOnEnable = cfg.getBoolean("broadcastOnEnable");
	
	// Empfangen
	if(bcOnEnable) {
		for(Player p:Bukkit.getOnlinePlayers()) {
			p.sendMessage( enabledMessage.replace("&", "§"));
		}
	}
	player.sendMessage( enabledMessage.replace("&", "§"));
	
	// Final
	cfg.set("enabled", true);
	Main.savePluginConfig();
}
/**
 * Mirrors enable, using broadcastOnDisable and saving enabled as false.
 */
public static void disable(Player player) {
	
	System.out.println("[RandomItemDrop] Disabling Drops");
	String disabledMessage = cfg.getString("messages.disable");
	boolean bcOnDisable = cfg.getBoolean("broadcastOnDisable");
	
	// Empfangen
	if(bcOnDisable) {
		for(Player p:Bukkit.getOnlinePlayers()) {
			p.sendMessage( disabledMessage.replace("&", "§"));
		}
	}
	player.sendMessage( disabledMessage.replace("&", "§"));
	
	// Final
	cfg.set("enabled", false);
	Main.savePluginConfig();
	
}

/**
 * Stores full-precision coordinates but does not turn location mode on; the reply below only warns
 * when it is off.
 */
public static void setLocation(Player p) {
	
	String locationSetMessage = cfg.getString("messages.locationWasSet");
	String locTurnedOff = cfg.getString("messages.locationIsTurnedOff");
	
	Location loc = p.getLocation();
	
	cfg.set("location.world", loc.getWorld().getName());
	cfg.set("location.X", loc.getX());
	cfg.set("location.Y", loc.getY());
	cfg.set("location.Z", loc.getZ());
	
	try {
		cfg.save(Main.config);
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	// The int cast truncates toward zero, so an X of -12.7 is shown as -12.
	locationSetMessage = locationSetMessage.replace("%X%", Integer.toString((int) loc.getX() ) );
	locationSetMessage = locationSetMessage.replace("%Y%", Integer.toString((int) loc.getY() ) );
	locationSetMessage = locationSetMessage.replace("%Z%", Integer.toString((int) loc.getZ() ) );
	locationSetMessage = locationSetMessage.replace("%WORLD%", loc.getWorld().getName() );
	
	
	
	
	p.sendMessage( locationSetMessage.replace("&", "§"));
	
	
	if(!cfg.getBoolean("location.enabled")) {
		p.sendMessage(locTurnedOff.replace("&", "§"));
	}
	
}

// new blacklist stuff


public static ArrayList<String> getBlacklist(int num) {
	// Returns null when no list exists at that index.
	return (ArrayList<String>) bConfig.get("blacklists."+num+".list");
}

/**
 * Stops at the first missing index, so lists 0, 1 and 3 yield only 0 and 1. Unlike listsForPlayer,
 * it ignores the enabled flag and permissions.
 */
public static ArrayList<ArrayList<String>> getBlacklists() {
	
	int max_lists = bConfig.getInt("blacklists.settings.max_lists");	
	
	ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
	
	for( int i = 0; i < max_lists; i++ ) {
		
		if(!bConfig.contains("blacklists." + i)) {
			return lists;
		}
		else {
			ArrayList<String> singleList = (ArrayList<String>) bConfig.get("blacklists." + i + ".list");

			lists.add(singleList);
		}
		
	}
	
	return lists;

}

public static void sendListOfLists(Player p) {
	
	String message = "\n&bValid blacklists are: ";
	
	// Skips gaps rather than stopping, and rereads max_lists on each pass.
	for( int i = 0; i < bConfig.getInt("blacklists.settings.max_lists"); i++ ) {
		if(bConfig.contains("blacklists."+i)) {
			message += "\n" + bConfig.getString("blacklists.settings.messages.listItems").replace("%NUMBER%", Integer.toString(i));
		}
	}
	
	message += "\n\n"+ bConfig.getString("blacklists.settings.messages.hint")+"\n";
	
	p.sendMessage(message.replace("&", "§"));
}

// blacklist in chat
public static void sendBlacklist(int number, Player p) {
	
	String message = "\n&7-----[&cRandomItemDrop&7]-----";
	
	message += "\n" + bConfig.getString("blacklists.settings.messages.list").replace("%BLACKLIST%", Integer.toString(number));
	
	String error_color = bConfig.getString("blacklists.settings.error_color");
	String ok_color = bConfig.getString("blacklists.settings.ok_color");
	
	// Items
	for(String name:getBlacklist(number)) {
		message += "\n&7  - &3"+name + "&r";
		
		// check ob gültiges item
		if ( Material.getMaterial(name.toUpperCase()) != null) {
			message += " &7["+ok_color+"ok&7]";
		} else {
			message += " &7["+error_color+"!!&7]";
		}
	}
	
	// Erklarungen
	message += "\n";
	
	message += "\n&7["+ok_color+"ok&7] = &aShould work";
	message += "\n&7["+error_color+"!!&7] = &cWon't work";
	message += "\n"+bConfig.getString("blacklists.settings.messages.versions");
	
	// format & senden
	p.sendMessage(message.replace("&", "§"));
	
}

/**
 * Includes every enabled list whose permission the player holds.
 */
public static ArrayList<ArrayList<String>> listsForPlayer(Player p) {
	
	ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
	
	// A list counts only if it exists, is enabled and its permission is held; a missing enabled
	// key reads as false.
	for(int i = 0; i < bConfig.getInt("blacklists.settings.max_lists"); i++) {
		
		if(bConfig.contains("blacklists."+i) && bConfig.getBoolean("blacklists."+i+".settings.enabled")) {
			String permission = bConfig.getString("blacklists."+i+".settings.permission");
			
			if(p.hasPermission(permission)) {
				
				lists.add(getBlacklist(i));
			}
		}

	}
	
	return lists;
}

/**
 * Prints each item name from the player's lists to the console, one per line, without list
 * headings.
 */
public static void debugLists( Player p ) {
	
	ArrayList<ArrayList<String>> lists = listsForPlayer(p);
	
	for(ArrayList<String> list : lists) {
		
		for (String str : list) {
			System.out.println(str);
		}
	}	
}

}
