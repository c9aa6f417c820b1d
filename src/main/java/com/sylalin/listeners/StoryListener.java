/*
 * Passes each player move event it receives to the story manager, which checks the mover's
 * position against the story points; the listener holds only the plugin reference.
 */
package com.sylalin.listeners;

import com.sylalin.KorkuPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Oyuncu hareket ettiginde hikaye noktalarini kontrol eder.
 */
public class StoryListener implements Listener {

    private final KorkuPlugin plugin;

    public StoryListener(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        plugin.getStoryManager().oyuncuKonumKontrol(event.getPlayer());
    }
}
