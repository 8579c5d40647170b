// Stand-in of the Bukkit API (stubs/): the PlayerDropItemEvent, fired by the console server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {
	public PlayerDropItemEvent(Player player) { super(player); }
}
