// Stand-in of the Bukkit API (stubs/): an online player; what the player sees is printed naming him.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private double health = 20;
	private int foodLevel = 20;
	private int level;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard;
	private Inventory openInventory;

	public Player(String name, Location location) {
		this.name = name;
		setLocation(location);
	}

	public String getName() { return name; }
	public boolean isOnline() { return Bukkit.getServer().getOnlinePlayers().contains(this); }

	private void see(String what) {
		if (isOnline()) {
			System.out.println("[" + name + "] " + what);
		}
	}

	@Override
	public void sendMessage(String message) { see(message); }
	public void sendTitle(String title, String subtitle) { see("title: " + title + " | " + subtitle); }

	public void kickPlayer(String message) {
		see("kicked: " + message);
		Bukkit.getServer().quit(this);
	}

	/**
	 * Always returns true and fires no teleport event in this stub, unlike Bukkit, whose event can
	 * be cancelled.
	 */
	public boolean teleport(Location location) {
		setLocation(location);
		see("teleported to " + location);
		return true;
	}

	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public PlayerInventory getInventory() { return inventory; }

	/**
	 * Does nothing in this stub, unlike Bukkit, which resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public Inventory getOpenInventory() { return openInventory; }

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		see("opens " + inventory.getTitle() + ": " + inventory);
	}

	@Override
	public String toString() { return name; }
}
