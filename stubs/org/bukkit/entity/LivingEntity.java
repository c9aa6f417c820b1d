// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private double health = 20;

    public LivingEntity(EntityType type, UUID id, Location location) {
        super(type, id, location);
        // Every attribute gets an instance, with base 20 for max health and 0 for the rest, unlike
        // the game, where a mob such as a zombie has a nonzero base movement speed.
        for (Attribute a : Attribute.values())
            attributes.put(a, new AttributeInstance(a == Attribute.GENERIC_MAX_HEALTH ? 20 : 0));
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    public double getHealth() { return health; }

    /** Health 0 kills the entity. */
    public void setHealth(double value) {
        double max = attributes.get(Attribute.GENERIC_MAX_HEALTH).getValue();
        if (value < 0 || value > max) throw new IllegalArgumentException("Health must be between 0 and " + max);
        health = value;
        dead = value == 0;
    }
}
