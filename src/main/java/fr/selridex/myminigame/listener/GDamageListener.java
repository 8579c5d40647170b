/*
 * Decides what damage does during a round: all damage is cancelled unless the phase is PLAYING,
 * the shop villager cannot be hurt, and lethal damage to a player becomes an elimination instead
 * of a death. Player hits are judged by the attacker's role, and a hit that takes out the murderer
 * gives the innocents the win and starts the restart task. An entity hit fires
 * EntityDamageByEntityEvent, which also reaches the EntityDamageEvent handler, so both handlers
 * may act on one hit and rely on the players list to avoid acting twice.
 */
package fr.selridex.myminigame.listener;

import fr.selridex.myminigame.GMain;
import fr.selridex.myminigame.GState;
import fr.selridex.myminigame.tasks.GAutoRestart;

import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

//This class manage the damages
public class GDamageListener implements Listener {

	/**
	 * Shared plugin instance whose phase and lists both handlers read and change.
	 */
	private GMain main;
	
	public GDamageListener(GMain main) {
		this.main = main;
	}
	

		
		@EventHandler
		public void onDamage(EntityDamageEvent event) {
			
			Entity victim = event.getEntity();
		if(!main.isState(GState.PLAYING)){
			event.setCancelled(true);
			return;
		 }
			
			if(victim instanceof Player) {
				Player player = (Player)victim;
				// Lethal means health at or below the incoming damage; for example, health 4 and
				// damage 6 sets the damage to 0, so the player keeps 4 health and leaves the round
				// as a spectator.
				if(player.getHealth() <= event.getDamage()) {
					event.setDamage(0.0); 
					// A hit reaches onPvp too: who is already out of the round is not eliminated again.
					if(!main.getPlayers().contains(player)) return;
					main.eliminate(player);
					// Checked after eliminate, so the murderer is already out of players when the
					// innocents' title is sent.
					if(main.getMurder().contains(victim)) {
						for(Player p : main.getAllPlayers()) {
							// Passengers are ejected before the restart task starts.
							if(p.isInsideVehicle()) {
								p.getVehicle().eject();
							}
							p.sendTitle(main.getConfig().getString("rolestitles.titleInocents"), main.getConfig().getString("titles.won"));
						}
						new GAutoRestart(main).runTaskTimer(main, 0, 20L);
					}

				}
			}
		// Reached for every entity; for the shop villager the damage is cancelled even in PLAYING.
		if(isCustomNPC(victim)) {
			event.setCancelled(true);
		}
		}
	
			@EventHandler
			public void onPvp(EntityDamageByEntityEvent event) {
			if(!main.isState(GState.PLAYING)) { //no damage before the game has started
				event.setCancelled(true);
				return;
			}
				Entity ent = event.getEntity();
				Entity damager = event.getDamager();
				// No return here: the villager is never in players, so the next check ends the
				// handler for it.
				if(isCustomNPC(ent)) {
					event.setCancelled(true);
				}
				// Only a player still in the round is hit out of it, once.
				if(!main.getPlayers().contains(ent)) return;
				// players holds only Player objects, so the cast holds once contains succeeds.
				Player p = (Player) ent;
			
				// For an arrow the damager is the Arrow entity, not its shooter, so arrow hits
				// never match a role list here and go to the else branch.
				if(main.getInocents().contains(damager) || main.getDetective().contains(damager)) {
					event.setCancelled(true);
				}else {
				// Any player attacker who is neither innocent nor detective takes the victim out
				// of the round directly.
				if(damager instanceof Player) {
					main.eliminate(p);
				}
				
				if((damager instanceof Player) && (ent instanceof Player)) {
					Player at = (Player) damager;
					if(main.getMurder().contains(damager)) {
					if(at.getInventory().getItemInMainHand() == new ItemStack(Material.IRON_SWORD)) {
					main.eliminate(p);
					}
					// The attacker is in murder and the victim is too, so the innocents are given
					// the win.
					if(main.getMurder().contains(p)) {
						for(Player play : main.getAllPlayers()) {
							if(play.isInsideVehicle()) {
								play.getVehicle().eject();
							}
							play.sendTitle(main.getConfig().getString("rolestitles.titleInocents"), main.getConfig().getString("titles.won"));
						}
						new GAutoRestart(main).runTaskTimer(main, 0, 20L);
					}
				}
			}
				
			// Arrow hit on a round player: if the victim is in murder, the innocents win and the
			// restart starts; otherwise every detective gets the wrong-target title.
			if((damager instanceof Arrow) && (ent instanceof Player)) {
				if(main.getMurder().contains(p)) {
				main.eliminate(p);
				for(Player play : main.getAllPlayers() ) {
				play.sendTitle(main.getConfig().getString("rolestitles.titleInocents"), main.getConfig().getString("titles.won"));
				if(play.isInsideVehicle()) {
					play.getVehicle().eject();
				}
				}
				new GAutoRestart(main).runTaskTimer(main, 0, 20L);
				}else {
					for(Player play : main.getAllPlayers() ) {
						if(main.getDetective().contains(play)) {
							play.sendTitle(main.getConfig().getString("titles.titleinocentaimed"), "");
						}				
					}

				}
				}
	}
				}
		/**
		 * Shop villager test: custom name visible and equal, ignoring case, to the shop title;
		 * GPlayerListener uses the same test to open the menu.
		 */
		private boolean isCustomNPC(Entity ent) {
			if(ent instanceof Villager) {
				Villager npc = (Villager)ent;
				if(npc.isCustomNameVisible() && npc.getCustomName() != null && npc.getCustomName().equalsIgnoreCase("§cMurder Shop"))
					return true;
			}
			
			return false;
		}
			
}
