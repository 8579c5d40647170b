package fr.selridex.myminigame.tasks;

import fr.selridex.myminigame.GMain;
import fr.selridex.myminigame.GState;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Counts down one step per run; the period comes from whoever schedules it (GGameCycle uses 20
 * ticks, so steps are seconds there).
 */
public class GAutoRestart extends BukkitRunnable{
    int timer = 20;
    private GMain main;

    public GAutoRestart(GMain main) {

        this.main = main;
    }

    @Override
    public void run() {
        if(timer == 10) {
            Bukkit.broadcastMessage(main.getConfig().getString("messages.advertrestartgame"));
        }
        // The state reset and list clears sit inside the player loop, so with nobody online the
        // lists are never cleared.
        if(timer == 0) {
            for(Player player : Bukkit.getServer().getOnlinePlayers()) {
                player.kickPlayer(main.getConfig().getString("messages.kickendgamemessage"));
                main.setState(GState.WAITING);
                main.getAllPlayers().clear();
                main.getPlayers().clear();
                main.getMurder().clear();
                main.getInocents().clear();
            }
        }

        // Stops at -1 so the timer == 0 branch fires once; the task itself keeps running.
        if(timer > -1) {
            timer--;
        }
    }
}
