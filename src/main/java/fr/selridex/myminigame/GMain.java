/*
 * Holds the shared state of one murder round and acts as the plugin entry point: the game phase,
 * the players still in play, everyone who joined, the three role lists and twelve spawn points
 * from config. onEnable sets WAITING, writes the default config if it is absent, wires the shopnpc
 * command and the shop menu listener, loads the spawns and then registers the player and damage
 * listeners. Listeners and tasks change the lists through the getters, which hand out the same
 * list objects, so every change is seen by all of them. eliminate takes a player out of the round
 * and ends it with a murderer win once only the murderer is left.
 */
package fr.selridex.myminigame;

import fr.selridex.myminigame.commands.CommandIndex;
import fr.selridex.myminigame.listener.GDamageListener;
import fr.selridex.myminigame.listener.GPlayerListener;
import fr.selridex.myminigame.menu.NPCShopMenu;
import fr.selridex.myminigame.tasks.GAutoRestart;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GMain extends JavaPlugin{
	
	/**
	 * Players still in the round: a join adds them only while there is room and no round is on,
	 * and eliminate or a quit removes them.
	 */
	private List<Player> players = new ArrayList<>();
	/**
	 * Everyone online who joined, spectators included. Win titles and restart tasks are sent to this
	 * list, while players holds only those still in the round.
	 */
	private List<Player> allPlayers = new ArrayList<>();
	/**
	 * Role lists; eliminate reads only index 0 of murder, so the win check treats the first entry
	 * as the murderer.
	 */
	private List<Player> inocents = new ArrayList<>();
	private List<Player> murder = new ArrayList<>();
	private List<Player> detective = new ArrayList<>();
	/**
	 * Null until onEnable sets it, so isState answers false for every phase before that.
	 */
	private GState state;
	/**
	 * Filled in order from pos1 to pos12, so index i holds the spawn whose config keys end in i+1.
	 */
	private List<Location> spawns = new ArrayList<>();
	public void onEnable() {	
		
		// Set before the listeners are registered, so damage stays cancelled until something
		// switches to PLAYING.
		setState(GState.WAITING);
		// Writes the bundled config.yml only when no file exists yet; every getConfig read below
		// uses the result.
		saveDefaultConfig();
		// getCommand returns null when plugin.yml declares no shopnpc command, and this line would
		// then throw and stop the enable.
		this.getCommand("shopnpc").setExecutor(new CommandIndex());
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new NPCShopMenu(this), this);
		
		/*
		 * Loading Spawns
		 */
		World world = Bukkit.getWorld(this.getConfig().getString("config.world"));
	
		// Each Location argument is read with getInt, so fractional coordinates in config become
		// whole numbers. Location takes the yaw, then the pitch.
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos1"), this.getConfig().getInt("config.spawns.ypos1"), this.getConfig().getInt("config.spawns.zpos1"), this.getConfig().getInt("config.spawns.yawpos1"), this.getConfig().getInt("config.spawns.pitchpos1")));
		// Spawns 2 to 12 follow the same pattern; getInt gives 0 for a missing key, so a missing
		// xpos3 puts spawn 3 at x 0.
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos2"), this.getConfig().getInt("config.spawns.ypos2"), this.getConfig().getInt("config.spawns.zpos2"), this.getConfig().getInt("config.spawns.yawpos2"), this.getConfig().getInt("config.spawns.pitchpos2")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos3"), this.getConfig().getInt("config.spawns.ypos3"), this.getConfig().getInt("config.spawns.zpos3"), this.getConfig().getInt("config.spawns.yawpos3"), this.getConfig().getInt("config.spawns.pitchpos3")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos4"), this.getConfig().getInt("config.spawns.ypos4"), this.getConfig().getInt("config.spawns.zpos4"), this.getConfig().getInt("config.spawns.yawpos4"), this.getConfig().getInt("config.spawns.pitchpos4")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos5"), this.getConfig().getInt("config.spawns.ypos5"), this.getConfig().getInt("config.spawns.zpos5"), this.getConfig().getInt("config.spawns.yawpos5"), this.getConfig().getInt("config.spawns.pitchpos5")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos6"), this.getConfig().getInt("config.spawns.ypos6"), this.getConfig().getInt("config.spawns.zpos6"), this.getConfig().getInt("config.spawns.yawpos6"), this.getConfig().getInt("config.spawns.pitchpos6")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos7"), this.getConfig().getInt("config.spawns.ypos7"), this.getConfig().getInt("config.spawns.zpos7"), this.getConfig().getInt("config.spawns.yawpos7"), this.getConfig().getInt("config.spawns.pitchpos7")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos8"), this.getConfig().getInt("config.spawns.ypos8"), this.getConfig().getInt("config.spawns.zpos8"), this.getConfig().getInt("config.spawns.yawpos8"), this.getConfig().getInt("config.spawns.pitchpos8")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos9"), this.getConfig().getInt("config.spawns.ypos9"), this.getConfig().getInt("config.spawns.zpos9"), this.getConfig().getInt("config.spawns.yawpos9"), this.getConfig().getInt("config.spawns.pitchpos9")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos10"), this.getConfig().getInt("config.spawns.ypos10"), this.getConfig().getInt("config.spawns.zpos10"), this.getConfig().getInt("config.spawns.yawpos10"), this.getConfig().getInt("config.spawns.pitchpos10")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos11"), this.getConfig().getInt("config.spawns.ypos11"), this.getConfig().getInt("config.spawns.zpos11"), this.getConfig().getInt("config.spawns.yawpos11"), this.getConfig().getInt("config.spawns.pitchpos11")));
		spawns.add(new Location(world, this.getConfig().getInt("config.spawns.xpos12"), this.getConfig().getInt("config.spawns.ypos12"), this.getConfig().getInt("config.spawns.zpos12"), this.getConfig().getInt("config.spawns.yawpos12"), this.getConfig().getInt("config.spawns.pitchpos12")));

		
		
		/*
		 * Listeners
		 */
		pm.registerEvents(new GPlayerListener(this), this);
		pm.registerEvents(new GDamageListener(this), this);


	}
	
	public void setState(GState state) {
		this.state = state;
	}
	/**
	 * Enum constants are unique, so comparing with == tells the phases apart.
	 */
	public boolean isState(GState state) {
		if(this.state == state) return true;
		return false;
	}
	/**
	 * Returns the live list rather than a copy, so callers change the round itself.
	 */
	public List<Player> getPlayers() {
		return players;
	}
	public List<Player> getMurder() {
		return murder;
	}
	public List<Player> getInocents() {
		return inocents;
	}
	public List<Player> getAllPlayers() {
		return allPlayers;
	}
	public List<Location> getSpawns() {
		return spawns;
	}
	
	/**
	 * Removes the player from the round if present, sends the lose message and title, and turns
	 * them into a spectator before the win check.
	 */
	public void eliminate(Player player) {
		if(getPlayers().contains(player)) getPlayers().remove(player);
		player.sendMessage(this.getConfig().getString("titles.lose"));
		player.sendTitle("Perdu !", "");
		player.setGameMode(GameMode.SPECTATOR);

		// Murderer win only when exactly one player remains and it is the same object as murder's
		// first entry; example: players [A, M] and murder [M], eliminating A leaves [M], so the
		// murderer wins. The isEmpty test keeps get(0) from throwing when no murderer is set.
		if(getPlayers().size() == 1 && !getMurder().isEmpty() && getPlayers().get(0) == getMurder().get(0)) {
			for(Player p : getAllPlayers()) {
				p.sendTitle(this.getConfig().getString("rolestitles.titleMurder"), this.getConfig().getString("titles.won"));
			}
			// No delay and a 20-tick period, so the task runs at once and then about every second
			// at normal tick rate.
			new GAutoRestart(this).runTaskTimer(this, 0, 20L);
		return;
		}
		
	}
	
	public List<Player> getDetective() {
		return detective;
	}
}
