// Stand-in of the Bukkit API (stubs/): the PlayerQuitEvent, fired by the console server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(Player player) { super(player); }
}
