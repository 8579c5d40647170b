// Stand-in of the Bukkit API (stubs/): a plain Arrow entity.
package org.bukkit.entity;

public class Arrow extends Entity {
}
