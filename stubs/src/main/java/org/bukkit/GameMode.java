// Stand-in of the Bukkit API (stubs/): a player's game mode; new players are in SURVIVAL.
package org.bukkit;

public enum GameMode {
	/**
	 * No CREATIVE here, unlike Bukkit.
	 */
	SURVIVAL, ADVENTURE, SPECTATOR
}
