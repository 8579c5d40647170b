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
        // Reset before the kicks, so the quits they fire see no round left to end.
        if(timer == 0) {
            main.setState(GState.WAITING);
            main.getAllPlayers().clear();
            main.getPlayers().clear();
            main.getMurder().clear();
            main.getInocents().clear();
            main.getDetective().clear();
            for(Player player : Bukkit.getServer().getOnlinePlayers()) {
                player.kickPlayer(main.getConfig().getString("messages.kickendgamemessage"));
            }
            cancel();
        }

        // The task is cancelled at 0, so the timer == 0 branch fires once.
        if(timer > -1) {
            timer--;
        }
    }
}
