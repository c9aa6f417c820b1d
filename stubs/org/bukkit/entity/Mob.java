// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean silent;
    private boolean removeWhenFarAway = true;
    private String customName;
    private boolean customNameVisible;

    public Mob(EntityType type, Location location) { super(type, UUID.randomUUID(), location); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setRemoveWhenFarAway(boolean remove) { this.removeWhenFarAway = remove; }
    public void setCustomName(String name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
}
