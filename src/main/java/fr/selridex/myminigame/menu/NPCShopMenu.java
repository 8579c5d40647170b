/*
 * Builds a shop inventory whose slots and items come from EnumShopItems, and trades gold ingots
 * for those items when they are clicked. createMenu must run before openMenu, because inv stays
 * null until then and is only set on the instance made with the size-and-title constructor. Clicks
 * are matched by the inventory title, not by the instance. So a listener built with the GMain
 * constructor, which never creates an inventory itself, still handles clicks on menus that other
 * instances opened.
 */
package fr.selridex.myminigame.menu;

import fr.selridex.myminigame.GMain;
import fr.selridex.myminigame.listener.EnumShopItems;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The villager shop. Built and opened by interactWithNPC; the instance registered in onEnable
 * handles the clicks: left click buys, right click sells, paid in gold ingots.
 */
public class NPCShopMenu implements Listener{
	private GMain main;
	private int size;
	private String title;
	private Inventory inv;

	public NPCShopMenu(GMain main) {
		this.main = main;
	}

	public NPCShopMenu(int size, String title) {
		this.size = size;
		this.title = title;
	}

	/**
	 * Places each EnumShopItems entry at its own slot, so every slot number must fit inside size.
	 */
	public void createMenu() {
		inv = Bukkit.createInventory(null, size, title);
		for(EnumShopItems item : EnumShopItems.values()) {
			inv.setItem(item.getSlot(), item.getIt());
		}
	}

	public void openMenu(Player player) {
		player.openInventory(inv);
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Any inventory titled exactly like this counts as the shop, whichever instance built it.
		if(!"§cMurder Shop".equals(e.getInventory().getTitle())) return;
		e.setCancelled(true); //nothing can be taken out of the menu
		Player player = (Player) e.getWhoClicked();
		for(EnumShopItems item : EnumShopItems.values()) {
			// Only the entry sitting on the clicked slot trades, so clicks on empty slots do
			// nothing beyond the cancel.
			if(item.getSlot() != e.getSlot()) continue;
			Material type = item.getIt().getType();
			if(e.isRightClick()) {
				if(!player.getInventory().contains(type)) {
					player.sendMessage("§cVous n'avez rien à vendre.");
					return;
				}
				// Takes one item of the matching type from anywhere in the player's inventory, not
				// necessarily the shop's own stack.
				player.getInventory().removeItem(new ItemStack(type, 1));
				// The sell price is cast to int, which drops any fraction, so a price of 8.5 pays
				// 8 ingots.
				player.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, (int) item.getPrixvt()));
				player.sendMessage("§aVendu : " + item.getName());
			}else if(player.getInventory().contains(Material.GOLD_INGOT, (int) item.getPrix())) {
				player.getInventory().removeItem(new ItemStack(Material.GOLD_INGOT, (int) item.getPrix()));
				player.getInventory().addItem(new ItemStack(type, 1));
				player.sendMessage("§aAcheté : " + item.getName());
			}else {
				player.sendMessage("§cPas assez de lingots d'or.");
			}
		}
	}
}
