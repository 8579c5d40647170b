// Stand-in of the Bukkit API (stubs/): the server's online players, worlds, listeners and scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<Player> online = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long ticks;

	public PluginManager getPluginManager() { return pluginManager; }

	/** A copy, so players can be kicked while it is looped over. */
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online); }
	public World getWorld(String name) { return worlds.get(name); }
	public World createWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

	public void join(Player player) {
		online.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			Bukkit.broadcastMessage(event.getJoinMessage());
		}
	}

	/** Takes the player offline, then fires the quit event; does nothing for an offline player. */
	public void quit(Player player) {
		if (online.remove(player)) {
			// Only the event fires; no quit message is broadcast as in Bukkit.
			pluginManager.callEvent(new PlayerQuitEvent(player));
		}
	}

	public long getTicks() { return ticks; }
	public void schedule(BukkitRunnable task) {
		tasks.add(task);
		System.out.println("scheduled " + task.getClass().getSimpleName());
	}

	/** One server tick: runs the tasks that are due and drops the cancelled ones. */
	public void tick() {
		ticks++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (!task.runIfDue(ticks)) {
				tasks.remove(task);
			}
		}
	}
}
