// Stand-in of the Bukkit API (stubs/): an entity leaves the vehicle it rides.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class VehicleExitEvent extends Event {
	private final Entity vehicle;
	private final Entity exited;

	public VehicleExitEvent(Entity vehicle, Entity exited) {
		this.vehicle = vehicle;
		this.exited = exited;
	}

	public Entity getVehicle() { return vehicle; }
	public Entity getExited() { return exited; }
}
