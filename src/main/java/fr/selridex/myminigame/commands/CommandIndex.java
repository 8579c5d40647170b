package fr.selridex.myminigame.commands;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;

/**
 * /shopnpc: spawns the shop villager where the player stands. Its visible custom name is what the
 * listeners' isCustomNPC look for.
 */
public class CommandIndex implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cSeul un joueur peut utiliser cette commande.");
			return true;
		}
		Location loc = ((Player) sender).getLocation();
		Villager npc = loc.getWorld().spawn(loc, Villager.class);
		// Must equal, colour code included, the title NPCShopMenu.onClick checks, or the shop and
		// its villager no longer match.
		npc.setCustomName("§cMurder Shop");
		npc.setCustomNameVisible(true);
		return true;
	}
}
