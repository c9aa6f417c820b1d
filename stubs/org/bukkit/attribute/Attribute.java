// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.attribute;

public enum Attribute { GENERIC_MAX_HEALTH, GENERIC_ATTACK_DAMAGE, GENERIC_MOVEMENT_SPEED }
