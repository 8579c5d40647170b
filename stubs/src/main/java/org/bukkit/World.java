// Stand-in of the Bukkit API (stubs/): a world holding its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<>();
	private int lastId;

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	/**
	 * Unlike Bukkit, which returns a new list, this returns the world's own list.
	 */
	public List<Entity> getEntities() { return entities; }

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getDeclaredConstructor().newInstance();
			entity.spawned(++lastId, location);
			entities.add(entity);
			System.out.println("spawned " + entity + " at " + location);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type + " can't be spawned", e);
		}
	}
}
