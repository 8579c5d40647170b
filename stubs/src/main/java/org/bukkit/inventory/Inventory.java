// Stand-in of the Bukkit API (stubs/): numbered slots of items; stacks of one type merge, with no size limit.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() { return title; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack item) { items[slot] = item; }
	public void clear() { Arrays.fill(items, null); }

	/** The first slot holding that type, or the first empty slot for null; -1 when there is none. */
	private int first(Material type) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null ? type == null : items[i].getType() == type) {
				return i;
			}
		}
		return -1;
	}

	/** Adds to a stack of the same type, else to the first empty slot; what has no room is lost. */
	public void addItem(ItemStack... add) {
		// Unlike Bukkit, which caps stacks at their max size and returns what didn't fit, this
		// merges without limit and returns nothing.
		for (ItemStack item : add) {
			int slot = first(item.getType());
			if (slot >= 0) {
				items[slot].setAmount(items[slot].getAmount() + item.getAmount());
			} else if ((slot = first(null)) >= 0) {
				items[slot] = new ItemStack(item.getType(), item.getAmount());
			}
		}
	}

	public void removeItem(ItemStack... remove) {
		for (ItemStack item : remove) {
			int left = item.getAmount();
			for (int slot; left > 0 && (slot = first(item.getType())) >= 0;) {
				int taken = Math.min(left, items[slot].getAmount());
				left -= taken;
				items[slot].setAmount(items[slot].getAmount() - taken);
				if (items[slot].getAmount() == 0) {
					items[slot] = null;
				}
			}
		}
	}

	public boolean contains(Material type) { return contains(type, 1); }

	/** Whether the inventory holds at least that many items of that type in all. */
	public boolean contains(Material type, int amount) {
		int count = 0;
		for (ItemStack item : items) {
			count += item != null && item.getType() == type ? item.getAmount() : 0;
		}
		return count >= amount;
	}

	@Override
	public String toString() {
		List<String> slots = new ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				slots.add(i + "=" + items[i]);
			}
		}
		return slots.isEmpty() ? "empty" : String.join(", ", slots);
	}
}
