// Stand-in of the Bukkit API (stubs/): the item types that the plug-in uses.
package org.bukkit;

public enum Material {
	BOW, ARROW, IRON_SWORD, GOLD_INGOT
}
