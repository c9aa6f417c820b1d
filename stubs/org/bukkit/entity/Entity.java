// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private static int count;

    /** A short number by which the console names the entity. */
    public final int number = ++count;
    private final EntityType type;
    private final UUID id;
    private Location location;
    private boolean removed;
    private boolean persistent = true;
    protected boolean dead;

    public Entity(EntityType type, UUID id, Location location) {
        this.type = type;
        this.id = id;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }
    public UUID getUniqueId() { return id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location to) { location = to.clone(); }
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead && !removed; }
    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }

    /** Leaves the world with its chunk, or comes back with it. */
    public void setLoaded(boolean loaded) { removed = !loaded; }

    /** Entities of the same world inside a box of these half-extents around this one. */
    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        return getWorld().getEntities().stream().filter(e -> e != this
                && Math.abs(e.location.getX() - location.getX()) <= dx
                && Math.abs(e.location.getY() - location.getY()) <= dy
                && Math.abs(e.location.getZ() - location.getZ()) <= dz).toList();
    }
}
