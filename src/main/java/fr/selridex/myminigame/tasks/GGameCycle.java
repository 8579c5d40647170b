/*
 * Runs each scheduled tick of a round and cancels itself once the state is no longer PLAYING. Each
 * run keeps players fed and rebuilds every player's sidebar with player count, role and minutes
 * left. Timed events key off the run counter: a 3-2-1 countdown, weapons for the murderer and
 * detective, periodic gold and arrows, and the auto-restart when the counter reaches
 * config.gametime.
 */
package fr.selridex.myminigame.tasks;

import fr.selridex.myminigame.GMain;
import fr.selridex.myminigame.GState;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class GGameCycle extends BukkitRunnable {

    private GMain main;
    /**
     * Runs elapsed since the round began; it only grows, so each timer == check below fires on one
     * run.
     */
    private int timer = 0;
    /**
     * Holds 40 minus the run count, so it first hits 0 at timer 40; it is then set to 40 and
     * decremented in the same run, so bow holders get arrows again at 80, 120 and so on.
     */
    private int timerarrow = 40;
    /**
     * Works like timerarrow with a 30-run period: gold at timer 30, 60, 90.
     */
    private int goldtimer = 30;

    public GGameCycle(GMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        if(main.isState(GState.PLAYING)) {

            for(Player player : main.getPlayers()) {
                player.setFoodLevel(20);
            }

            for(Player p : main.getPlayers()) {

                ScoreboardManager sb = Bukkit.getScoreboardManager();
                // A fresh scoreboard is built and set for each player on every run, so count, role
                // and time are redrawn each time.
                Scoreboard board = sb.getNewScoreboard();
                Objective obj = board.registerNewObjective("Murder", "dummy");
                obj.setDisplaySlot(DisplaySlot.SIDEBAR);
                obj.setDisplayName("§cMurder");

                Score players = obj.getScore(main.getConfig().getString("scoreboard.players") +": §e" + main.getPlayers().size());
                // Scores only order the sidebar: the blank line (8) sits on top, then players (7),
                // role (6) and time (5).
                players.setScore(7);

                Score esp = obj.getScore(" ");
                esp.setScore(8);

                if(main.getInocents().contains(p)) {
                    Score role = obj.getScore(main.getConfig().getString("scoreboard.role") +": §eInnocent");
                    role.setScore(6);
                }
                if(main.getMurder().contains(p)) {
                    Score role = obj.getScore(main.getConfig().getString("scoreboard.role") +": §eMurder");
                    role.setScore(6);
                }
                if(main.getDetective().contains(p)) {
                    Score role = obj.getScore(main.getConfig().getString("scoreboard.role") +": §eDetective");
                    role.setScore(6);
                }

                // Shows whole minutes left until config.gametime, rounded down: at timer 100 of
                // 360, (360-100)/60 gives 4min.
                Score tps = obj.getScore(main.getConfig().getString("scoreboard.timeleft") +": §e" + ((main.getConfig().getInt("config.gametime") - timer)/60) + "min");
                tps.setScore(5);
                p.setScoreboard(board);
            }
            //Give GOLD
            if(goldtimer == 0) {
                goldtimer = 30;
                for(Player pl : main.getPlayers()) {
                    pl.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1));
                }
            }
            //Adding ARROW
            if(timerarrow == 0) {
                for(Player player : main.getPlayers()) {
                    if(player.getInventory().contains(Material.BOW)) {
                        player.getInventory().addItem(new ItemStack(Material.ARROW));
                    }
                }
                timerarrow = 40;
            }

            //Auto-Restart
            if(timer == main.getConfig().getInt("config.gametime")) {
                // GAutoRestart warns after 10 of its runs and resets the state to WAITING after
                // 20; meanwhile this cycle keeps running, then cancels on its first run after the
                // reset.
                new GAutoRestart(main).runTaskTimer(main, 0, 20L);
            }

            // Titles 3, 2, 1 at timers 17 to 19 lead into the weapons handed out at timer 20.
            if(timer == 17 && main.isState(GState.PLAYING)) {
                for(Player pls : main.getPlayers()) {
                    pls.sendTitle("3", "");
                }
            }

            if(timer == 18 && main.isState(GState.PLAYING)) {
                for(Player pls : main.getPlayers()) {
                    pls.sendTitle("2", "");
                }
            }

            if(timer == 19 && main.isState(GState.PLAYING)) {
                for(Player pls : main.getPlayers()) {
                    pls.sendTitle("1", "");
                }
            }

            if(timer == 20 && main.isState(GState.PLAYING)) {
                for(Player pls : main.getPlayers()) {
                    if(main.getMurder().contains(pls)) {
                        pls.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
                    }
                    if(main.getDetective().contains(pls)) {
                        pls.getInventory().setItem(0, new ItemStack(Material.BOW));
                        pls.getInventory().setItem(8, new ItemStack(Material.ARROW, 1));
                    }
                    pls.sendTitle(main.getConfig().getString("titles.givearmstitle"), "");

                }
            }
            timer++;
            timerarrow--;
            goldtimer--;

        } else {
            cancel();
        }
    }
}
