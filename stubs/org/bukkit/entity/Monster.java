// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends Mob {
    public Monster(EntityType type, Location location) { super(type, location); }
}
