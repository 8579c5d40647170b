// Stand-in of the Bukkit API (stubs/): a plain Horse entity.
package org.bukkit.entity;

public class Horse extends Entity {
}
