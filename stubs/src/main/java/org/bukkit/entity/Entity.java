// Stand-in of the Bukkit API (stubs/): an entity with its number, place, custom name and rider.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.vehicle.VehicleExitEvent;

public abstract class Entity {
	private int id;
	private Location location;
	private String customName;
	private boolean customNameVisible;
	private Entity vehicle;
	private Entity passenger;

	/** Called by the world that spawns the entity. */
	public void spawned(int id, Location location) {
		this.id = id;
		this.location = location;
	}

	public int getId() { return id; }
	/**
	 * The stored Location itself; Bukkit returns a new copy each call.
	 */
	public Location getLocation() { return location; }
	public void setLocation(Location location) { this.location = location; }
	public String getCustomName() { return customName; }

	public void setCustomName(String name) {
		customName = name;
		System.out.println(this + " is named " + name);
	}

	public boolean isCustomNameVisible() { return customNameVisible; }
	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
	public boolean isInsideVehicle() { return vehicle != null; }
	public Entity getVehicle() { return vehicle; }

	public void setPassenger(Entity passenger) {
		this.passenger = passenger;
		passenger.vehicle = this;
	}

	/** The rider gets off unless a VehicleExitEvent handler cancels it. */
	public boolean eject() {
		if (passenger == null) {
			return false;
		}
		VehicleExitEvent event = new VehicleExitEvent(this, passenger);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return false;
		}
		passenger.vehicle = null;
		passenger = null;
		return true;
	}

	public void remove() {
		location.getWorld().getEntities().remove(this);
		System.out.println("removed " + this);
	}

	@Override
	public String toString() { return "#" + id + " " + getClass().getSimpleName(); }
}
