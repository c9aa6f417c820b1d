/*
 * Adds atmosphere to player lifecycle events. On join, after 40 ticks, an intensity-1 sound and a
 * welcome banner are sent. On respawn, after 20 ticks, an intensity-2 sound and a short line are
 * sent. On quit, the player's monster is removed through the monster manager.
 */
package com.sylalin.listeners;

import com.sylalin.KorkuPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Oyuncu giris/cikis ve genel atmosfer olaylari.
 */
public class AtmosferListener implements Listener {

    private final KorkuPlugin plugin;

    public AtmosferListener(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Oyuncu sunucuya girdiginde hosgeldin atmosfer sesi + mesaj.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Captured now and used inside the delayed task, which runs after this event has finished.
        Player oyuncu = event.getPlayer();

        // 2 saniye bekle, sunucuya tam baglansin
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The player may have left during the two-second delay, so nothing is sent to an
            // offline player.
            if (oyuncu.isOnline()) {
                // Atmosfer sesi
                plugin.getAtmosferManager().anlikAtmosferSesi(oyuncu, 1);

                // Hosgeldin mesaji
                oyuncu.sendMessage("");
                oyuncu.sendMessage("§8§m------------------------------------");
                oyuncu.sendMessage("§4§l  K O R K U   M O D U");
                oyuncu.sendMessage("§7§o  Karanlıktan korkuyorsan...");
                oyuncu.sendMessage("§7§o  Bu sunucuda işin yok.");
                oyuncu.sendMessage("§8§m------------------------------------");
                oyuncu.sendMessage("");
            }
        }, 40L);
    }

    /**
     * Oyuncu respawn olduktan sonra atmosfer sesi.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player oyuncu = event.getPlayer();

        // A 20-tick delay, about one second at normal tick rate, lets the respawn complete first.
        // The same online check guards a quick disconnect.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (oyuncu.isOnline()) {
                plugin.getAtmosferManager().anlikAtmosferSesi(oyuncu, 2);
                // Az once olduklerini hissettir - ama ne oldugunu soyleme
                oyuncu.sendMessage("§7§o*Tekrar uyandın... ama o hâlâ burada.*");
            }
        }, 20L);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Removes the monster tied to the leaving player through the monster manager.
        plugin.getCanavarManager().oyuncuCanavariniKaldir(event.getPlayer());
    }
}
