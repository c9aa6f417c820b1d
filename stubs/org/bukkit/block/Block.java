// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// One light level, biome and material hold for every block of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;

    public Block(World world) { this.world = world; }

    public int getLightLevel() { return world.light; }
    public Biome getBiome() { return world.biome; }
    public Material getType() { return world.material; }
}
