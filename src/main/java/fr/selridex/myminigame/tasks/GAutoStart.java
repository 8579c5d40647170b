/*
 * Counts down a lobby start and, if enough players are queued, launches a round. Each run shows
 * the count as every queued player's XP level and announces it at set points. At 0 it teleports
 * players to spawns, schedules GGameCycle, draws a murderer and a detective, marks the rest
 * innocent and switches to PLAYING. The task cancels itself at 0 in every case.
 */
package fr.selridex.myminigame.tasks;

import fr.selridex.myminigame.GMain;
import fr.selridex.myminigame.GState;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GAutoStart extends BukkitRunnable {
    private GMain main;

    public GAutoStart(GMain main) {

        this.main = main;
    }

    /**
     * Drops by one per run, so the start logic runs on the 21st run.
     */
    private int timer = 20;
    @Override
    public void run() {

        for (Player pls : main.getPlayers()) {
            pls.setLevel(timer);
        }

        if(timer == 20 || timer == 10 || timer == 5 || timer == 4 || timer == 3 || timer == 2 || timer == 1) {
            if(main.getPlayers().size() >= main.getConfig().getInt("config.minplayers")) {
                Bukkit.broadcastMessage(main.getConfig().getString("config.messagesprefix") + " " + main.getConfig().getString("messages.startadvert") + timer + "s");
            }

        }

        if (timer == 0) {
            if (main.getPlayers().size() >= main.getConfig().getInt("config.minplayers")) {
                if (main.isState(GState.WAITING)) {
                    // Player i goes to spawn i, so getSpawns() must hold at least as many
                    // locations as there are players, or get(i) throws.
                    for (int i = 0; i < main.getPlayers().size(); i++) {
                        Player player = main.getPlayers().get(i);
                        Location spawn = main.getSpawns().get(i);
                        player.teleport(spawn);
                        player.updateInventory();
                    }
                    // GGameCycle cancels itself on any run outside PLAYING; as a scheduled task it
                    // first runs on a later tick, after setState below.
                    new GGameCycle(main).runTaskTimer(main, 0, 20L);
                    Random rd = new Random();
                    // The two draws are independent and uniform over all players, so they can land
                    // on the same player; the loop below separates them.
                    main.getMurder().add(main.getPlayers().get(rd.nextInt(main.getPlayers().size())));
                    main.getDetective().add(main.getPlayers().get(rd.nextInt(main.getPlayers().size())));

                    // Re-roll the detective until it is not the murderer
                    for(Player p : main.getMurder()) {
                        // With a single player there is no one else to draw: no detective.
                        while(main.getDetective().contains(p)) {
                            // Example: with three players, if both draws give index 1, the
                            // detective is cleared and redrawn until it lands on index 0 or 2.
                            main.getDetective().clear();
                            if(main.getPlayers().size() > 1) main.getDetective().add(main.getPlayers().get(rd.nextInt(main.getPlayers().size())));
                        }
                    }

                    for (Player p : main.getPlayers()) {
                        System.out.println("azzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");

                        if(!(main.getMurder().contains(p)) && !main.getDetective().contains(p)) {
                            main.getInocents().add(p);
                            p.sendTitle(main.getConfig().getString("rolestitles.titleInocents"), "");
                        } else {
                            if(main.getDetective().contains(p)) {
                                p.sendTitle(main.getConfig().getString("rolestitles.titleDetective"), "");
                            }if(main.getMurder().contains(p)) {
                                p.sendTitle(main.getConfig().getString("rolestitles.titleMurder"), "");
                            }
                        }
                    }

                    for(Player player : main.getPlayers()) {
                        if(main.getMurder().contains(player) && main.getInocents().contains(player)) {
                            System.out.println("Error with roles !");
                            for (Player p : main.getPlayers()) {
                                p.kickPlayer("A fatal error has occurated, please reconnect");
                            }
                        }
                    }
                    main.setState(GState.PLAYING);
                }
            } else {
                // Too few players: the countdown ends without a round and is not restarted here.
                cancel();
            }
            cancel();
        }
        timer--;
    }
}
