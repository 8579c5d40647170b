// Stand-in of the Bukkit API (stubs/): a player's 36 slots; the hand holds slot 0.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	public PlayerInventory() { super(36, "inventory"); }
	/**
	 * Fixed slot 0; Bukkit follows the held slot.
	 */
	public ItemStack getItemInMainHand() { return getItem(0); }
}
