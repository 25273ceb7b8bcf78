/*
 * Handles the randomItemDrop command for players only. It rereads config.yml for permission nodes
 * and messages, then dispatches on the first argument to Manager's toggle, start, stop, drop,
 * setlocation and blacklist output, and replies with the usage text on unrecognised input. Toggle
 * chooses enable or disable from the saved enabled flag, which matches Manager's in-memory value
 * because enable and disable save at once. Every call first runs reminder, which now and then
 * prints a notice to the console.
 */
package de.selnoria.randomitemdrop.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ToggleCommand implements CommandExecutor{

String prefix = Main.getFileConfig().getString("prefix");
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		//permissions
		FileConfiguration cfg = Main.getFileConfig();
		String togglePermission = cfg.getString("permissions.toggleCommand");
		String dropPermission = cfg.getString("permissions.dropCommand");
		String startPermission = cfg.getString("permissions.startCommand");
		String stopPermission = cfg.getString("permissions.stopCommand");
		String setLocationPermission = cfg.getString("permissions.setLocationCommand");
		String noPermissionMessage = cfg.getString("messages.noPermission").replace("&", "§");
		String blacklistPermission = cfg.getString("permissions.blacklistCommand");

		// & codes stay raw here and are converted only when the text is sent.
		String syntax = "\n&7-----[&cRandomItemDrop&7]-----\n"
				+ "&b/randomitemdrop &3toggle\n"
				+ "&b/randomitemdrop &3start\n"
				+ "&b/randomitemdrop &3stop\n"
				+ "&b/randomitemdrop &3drop\n"
				+ "&b/randomitemdrop &3setlocation\n"
				+ "&b/randomitemdrop &3blacklist &7<&3number&7>\n"
				+ "&b/randomitemdrop &3blacklists\n"
				+ "&7------------------------\n"
				+ "\n"
				+ "&7Discord: &bhttps://discordapp.com/invite/exampleInvite\n";
		
		// ---------------------
		// Random Verwarnung
		reminder();
		// ---------------------
		
		// Wenn Sender Spieler ist
		if(sender instanceof Player) {
			
			Player p = (Player) sender;
			
			
			// bei einem
			if(args.length == 1) {
				
				// Toggle
				if(args[0].equalsIgnoreCase("toggle")) {	
					
					// enable / disable
						if(p.hasPermission(togglePermission)) {
							
							// This is the flag as saved on disk, which is current because enable
							// and disable save at once.
							if(cfg.getBoolean("enabled")) {
								Manager.disable(p);
							}else {
								Manager.enable(p);
							}
						}
						else {
							p.sendMessage(noPermissionMessage);
						}
					
					
				} 
				// Set Location
				else if(args[0].equalsIgnoreCase("setlocation")){
					
					if(p.hasPermission(setLocationPermission)) {
						Manager.setLocation(p);
					}else {
						p.sendMessage(noPermissionMessage);
					}
				}
				
				else if(args[0].equalsIgnoreCase("drop")) {
					
					if(p.hasPermission(dropPermission)) {
						// Runs the same routine as the scheduled task, so it serves all eligible
						// players, not only the sender, and does nothing while drops are disabled.
						Manager.dropItem();
					}else {
						p.sendMessage(noPermissionMessage);
					}
				}
				
				else if(args[0].equalsIgnoreCase("start")) {
					
					if(p.hasPermission(startPermission)) {
						Manager.enable(p);
					}else {
						p.sendMessage(noPermissionMessage);
					}
				}
				
				else if(args[0].equalsIgnoreCase("stop")) {
					
					if(p.hasPermission(stopPermission)) {
						Manager.disable(p);
					}else {
						p.sendMessage(noPermissionMessage);
					}
				}
				
				else if(args[0].equalsIgnoreCase("blacklists")) {
					
					if(p.hasPermission(blacklistPermission)) {
						
						Manager.sendListOfLists(p);
					}
				}
				// Wrong Syntax
				else {
					sender.sendMessage(syntax.replace("&", "§"));
					
				}
			}
			// Bei zwei Argumenten
			
			else if(args.length == 2) {
				

				// Check Blacklist integer
				if(args[0].equalsIgnoreCase("blacklist")) {
					
					if(p.hasPermission(blacklistPermission)) {
						
						// A non-numeric argument gets the syntax; a number with no list throws
						// NullPointerException, which is not caught here.
						try {
							Manager.sendBlacklist(Integer.parseInt(args[1]), p);
						} catch (NumberFormatException e) {
							sender.sendMessage(syntax.replace("&", "§"));
						}
					}else {
						p.sendMessage(noPermissionMessage);
					}
				}
				
				
			}
			// Wrong Syntax
			else {
				// Zero arguments, or more than two, get the usage text.
				sender.sendMessage(syntax.replace("&", "§"));
			}
			
		}
		
		// Falls der Sender kein Spieler ist.
		else {
			sender.sendMessage("You need to be a player to use this Command :c");
		}
		
		
		// The command is handled above, so Bukkit sends no usage text after it.
		return true;
	}
	
	void reminder() {
		// Math.random() falls in [0,1), so this is true on about 2% of calls.
		if(Math.random() > 0.98) {
			
			System.out.println("  ");
			System.out.println("  ");
			System.out.println("Since RandomItemDrop is my first plugin on SpigotMC, I wanted to ask you as server administrator"
					+ " to give a review. You can recommend any changes to me. Thanks for using the plugin. <3");
			System.out.println("  ");
			System.out.println("  ");
			
			
		}
	}

}
