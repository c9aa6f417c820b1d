// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Phantom;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Entity> unloaded = new ArrayList<>();
    // Set by the host: the time of day and what every block of this world holds.
    public boolean day = true;
    public int light = 15;
    public Biome biome = Biome.PLAINS;
    public Material material = Material.AIR;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public boolean isDayTime() { return day; }

    /** The entities not yet removed, dead ones included. */
    public List<Entity> getEntities() {
        entities.removeIf(e -> e.isRemoved());
        return new ArrayList<>(entities);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity e = switch (type) {
            case PHANTOM -> new Phantom(loc);
            case ZOMBIE -> new Monster(type, loc);
            default -> throw new IllegalArgumentException("Cannot spawn " + type);
        };
        entities.add(e);
        return e;
    }

    public Entity getEntity(UUID id) {
        return getEntities().stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** Unloads every chunk: the persistent entities are saved and come back at load, the others are gone. */
    public void unload() {
        for (Entity e : getEntities()) {
            e.setLoaded(false);
            if (e.isPersistent()) unloaded.add(e);
        }
        entities.clear();
    }

    public void load() {
        unloaded.forEach(e -> e.setLoaded(true));
        entities.addAll(unloaded);
        unloaded.clear();
    }

    public <T> void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz, T data) {
        Bukkit.getServer().print("particle: " + particle + " " + count + " at " + loc + " " + data);
    }
}
