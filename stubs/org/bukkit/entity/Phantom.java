// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// As in the game, a phantom is a mob but not a Monster.
package org.bukkit.entity;

import org.bukkit.Location;

public class Phantom extends Mob {
    public Phantom(Location location) { super(EntityType.PHANTOM, location); }
}
