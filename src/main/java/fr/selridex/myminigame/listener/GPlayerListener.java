/*
 * Runs the lobby and the player's session around a round. A join resets the player in the lobby
 * and either adds them to the round or makes them a spectator when a round is on or the game is
 * full; reaching minplayers starts the countdown task. A quit ejects the player from any vehicle,
 * drops them from the lists, stops the countdown when too few remain, restarts when the murderer
 * leaves and kicks everyone and clears all lists once no round player is left. It also blocks
 * every item drop, removes a vehicle as soon as a player leaves it, and opens the shop menu when
 * the shop villager is right-clicked. onJoin and onQuit share the countdown task through a field.
 */
package fr.selridex.myminigame.listener;

import fr.selridex.myminigame.GMain;
import fr.selridex.myminigame.GState;
import fr.selridex.myminigame.menu.NPCShopMenu;
import fr.selridex.myminigame.tasks.GAutoRestart;
import fr.selridex.myminigame.tasks.GAutoStart;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;

public class GPlayerListener implements Listener{
	private GMain main;
	/**
	 * Last countdown started by onJoin and cancelled by onQuit; GMain registers a single instance
	 * of this listener, so all joins share the field.
	 */
	private GAutoStart gautostart;
	public GPlayerListener(GMain main) {
		this.main = main;
	}
	
	@EventHandler
	public void onDropItem(PlayerDropItemEvent event) {
	// Cancelled in every phase, not only during a round.
	event.setCancelled(true);		
	}
	
	@EventHandler //if a player is leaving the horse it will be deleted
	public void removemount(VehicleExitEvent e) {
		if (e.getExited() instanceof Player) {
			Player p = (Player) e.getExited();
			p.sendMessage(main.getConfig().getString("messages.abandonhorse"));
			// Removes the vehicle for any vehicle type whenever a player leaves it.
			e.getVehicle().remove();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Lobby coordinates are read as whole numbers; yaw -177.9 and pitch 1.9 are fixed in code.
		Location spawn = new Location(Bukkit.getWorld(main.getConfig().getString("config.world")), main.getConfig().getInt("coordlobby.xlobby"), main.getConfig().getInt("coordlobby.ylobby"), main.getConfig().getInt("coordlobby.zlobby"), -177.9F, 1.9F);
		player.teleport(spawn); //At each join player will be teleported into the lobby
		player.getInventory().clear();
		player.setFoodLevel(20);
		player.setHealth(20D);
		// Added to allPlayers before the capacity check, so spectators also get win titles.
		main.getAllPlayers().add(player); //add players into the gamemode
		// Spectator when a round is on or the round is full; for example, with maxplayers 12 and
		// 12 in players, the 13th join becomes a spectator.
		if(main.isState(GState.PLAYING) || main.getConfig().getInt("config.maxplayers") <= main.getPlayers().size()){
			player.setGameMode(GameMode.SPECTATOR);
			player.sendMessage(main.getConfig().getString("messages.msgalreadystarted"));
			player.sendTitle(main.getConfig().getString("titles.titlealreadystarted"), main.getConfig().getString("titles.subtitlealreadystarted"));
			return;
		}

		if(!main.getPlayers().contains(player))
		main.getPlayers().add(player);
		player.setGameMode(GameMode.ADVENTURE);
		event.setJoinMessage(main.getConfig().getString("config.messagesprefix")+" §e" + player.getName() + "§e " + main.getConfig().getString("messages.joinmessage") + " §c<" + main.getPlayers().size() + "/" + main.getConfig().getInt("config.maxplayers") + ">");
		// Starts only when the count equals minplayers, so it fires once as the count reaches it;
		// with minplayers 4, the fourth join starts the countdown and the fifth does not.
		if(main.isState(GState.WAITING) && main.getPlayers().size() == main.getConfig().getInt("config.minplayers")) {
			gautostart = new GAutoStart(main);
			// Runs at once, then every 20 ticks.
			gautostart.runTaskTimer(main, 0, 20L);
			main.setState(GState.WAITING);
		}
	}
	
	@EventHandler
	public void interactWithNPC(PlayerInteractEntityEvent e) {
		Player joueur = e.getPlayer();
		Entity ent = e.getRightClicked();
		
		// Cancelling keeps the villager's own trade screen from opening; a new menu is built on
		// each click.
		if(isCustomNPC(ent)) {
			e.setCancelled(true);
			NPCShopMenu menu = new NPCShopMenu(9, "§cMurder Shop");
			menu.createMenu();
			menu.openMenu(joueur);
		}
	}
	private boolean isCustomNPC(Entity ent) {
		if(ent instanceof Villager) {
			Villager npc = (Villager)ent;
			if(npc.isCustomNameVisible() && npc.getCustomName() != null && npc.getCustomName().equalsIgnoreCase("§cMurder Shop"))
				return true;
		}
		
		return false;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		
		// Ejected while the player is still tied to the vehicle.
		if(player.isInsideVehicle()) {
			player.getVehicle().eject();
		}
		if(main.getPlayers().contains(player)) main.getPlayers().remove(player);
		main.getAllPlayers().remove(player);
		
		// Too few left: the countdown stops. Otherwise a running countdown goes on as it was.
		if(main.getPlayers().size() < main.getConfig().getInt("config.minplayers")) {
			main.setState(GState.WAITING);
			// Null until a countdown has started; a countdown that is still running keeps going
			// when enough players remain.
			if(gautostart != null) gautostart.cancel();
			
		}
		// The murderer leaving ends the round: the title goes only to players still in the round,
		// and the restart task starts.
		if(main.getMurder().contains(player)) {
			for(Player p : main.getPlayers()) {
			p.sendTitle(main.getConfig().getString("titles.murderdisconected"), "");
			System.out.print("aaaaaaaaaaaaaaaaa");
			}
			main.setState(GState.WAITING);
			new GAutoRestart(main).runTaskTimer(main, 0, 20L);
			System.out.print("bbbbbbbbbbbbbbbbb");
		}
		// No round player is left: each online player is kicked, and the phase and every list are
		// reset inside the loop, so after the first pass the repeats change nothing.
		if(main.getPlayers().isEmpty()) {
			//Kick everyone and reset the game
			for(Player pl : Bukkit.getServer().getOnlinePlayers()) {
				pl.kickPlayer(main.getConfig().getString("messages.kickendgamemessage"));
				main.setState(GState.WAITING); //setstate to waiting so plugin can take new players
				main.getAllPlayers().clear(); //clear the allplayer's list
				main.getPlayers().clear(); //clear the player's list
				main.getMurder().clear(); //clear the murder's list
				main.getInocents().clear(); //clear the inocent's list
				main.getDetective().clear(); //clear the detective's list
			}
			return;
		}
	}
}
