// Stand-in of the Bukkit API (stubs/): a plain Villager entity.
package org.bukkit.entity;

public class Villager extends Entity {
}
