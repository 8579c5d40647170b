// Stand-in of the Bukkit API (stubs/): a player connects; the join message is broadcast after it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
	/**
	 * Null by default here; Bukkit starts with a default join message.
	 */
	private String joinMessage;

	public PlayerJoinEvent(Player player) { super(player); }
	public String getJoinMessage() { return joinMessage; }
	public void setJoinMessage(String joinMessage) { this.joinMessage = joinMessage; }
}
