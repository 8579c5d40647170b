// Stand-in of the Bukkit API (stubs/): only what the plug-in calls, doing the server's part.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static void setServer(Server server) { Bukkit.server = server; }
	public static Server getServer() { return server; }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	/**
	 * A new manager on every call here; Bukkit returns the server's single manager.
	 */
	public static ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }

	/** Sends the message to every online player and the console: one line naming them all. */
	public static int broadcastMessage(String message) {
		List<String> names = new ArrayList<>();
		for (Player player : server.getOnlinePlayers()) {
			names.add(player.getName());
		}
		names.add("console");
		System.out.println(names + " " + message);
		return names.size() - 1;
	}

	/** The owner is unused here, as the plug-in passes none. */
	public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }
}
