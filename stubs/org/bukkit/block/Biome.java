// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.block;

public enum Biome { PLAINS, FOREST, TAIGA, JUNGLE }
