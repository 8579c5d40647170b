// Stand-in of the Bukkit API (stubs/): a task that the server's ticks run until it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long next;
	private long period;
	private boolean cancelled;

	/** First runs delay ticks after the next tick, never inside this call, then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.next = Bukkit.getServer().getTicks() + 1 + delay;
		this.period = period;
		Bukkit.getServer().schedule(this);
	}

	/**
	 * Bukkit throws if never scheduled; here it only sets a flag.
	 */
	public void cancel() { cancelled = true; }

	/** Called by the server each tick; false once the task is cancelled. An error is printed, as a server logs it. */
	public boolean runIfDue(long tick) {
		if (!cancelled && tick >= next) {
			next = tick + period;
			try {
				run();
			} catch (RuntimeException e) {
				System.out.println(getClass().getSimpleName() + " failed: " + e);
				e.printStackTrace();
			}
		}
		return !cancelled;
	}
}
