// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
