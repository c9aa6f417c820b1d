package com.sylalin.listeners;

import com.sylalin.KorkuPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Jump scare tetikleyen event listener'lar:
 * - Canavarin oyuncuyu hedef almasi
 * - Canavarin oyuncuya vurmasi
 * - Oyuncu hareket ederken yakinda canavar olmasi
 */
public class JumpScareListener implements Listener {

    private final KorkuPlugin plugin;
    /**
     * Holds the last proximity scare per player as System.currentTimeMillis values. Only
     * onPlayerMove reads and writes it.
     */
    private final Map<UUID, Long> yakinTemas = new HashMap<>();

    private static final double YAKIN_MESAFE = 5.0;
    private static final long YAKIN_TEMAS_COOLDOWN = 8000L; // 8 saniye

    public JumpScareListener(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Bir canavar oyuncuyu hedef aldiginda seviye 1 jump scare.
     */
    @EventHandler
    public void onEntityTarget(EntityTargetLivingEntityEvent event) {
        if (!(event.getTarget() instanceof Player oyuncu)) return;
        if (!(event.getEntity() instanceof Monster)) return;

        plugin.getJumpScareManager().jumpScare(oyuncu, 1);
    }

    @EventHandler
    public void onEntityHit(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player oyuncu)) return;
        // Only a Monster dealing damage itself counts. For projectile hits the damager is the
        // projectile, so a skeleton's arrow does not trigger this.
        if (!(event.getDamager() instanceof Monster)) return;

        plugin.getJumpScareManager().jumpScare(oyuncu, 2);
    }

    /**
     * Oyuncu blok degistirdiginde yakinda bir canavar varsa jump scare.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Sadece X/Z blok koordinati degistiginde kontrol et
        if (event.getFrom().getBlockX() == event.getTo().getBlockX() &&
            event.getFrom().getBlockZ() == event.getTo().getBlockZ()) return;

        // Moves that change only Y, such as jumping or falling, never reach this point.
        Player oyuncu = event.getPlayer();
        UUID uid = oyuncu.getUniqueId();
        // Example: after a scare at 10000 ms, a move at 17999 ms is skipped and one at 18000 ms
        // checks again.
        long simdi = System.currentTimeMillis();

        // Cooldown kontrolu
        if (yakinTemas.containsKey(uid) && (simdi - yakinTemas.get(uid)) < YAKIN_TEMAS_COOLDOWN) return;

        // Yakin canavarlar var mi diye kontrol et
        for (Entity entity : oyuncu.getNearbyEntities(YAKIN_MESAFE, YAKIN_MESAFE, YAKIN_MESAFE)) {
            // getNearbyEntities takes half-extents, so this scans a 10x10x10 box centered on the
            // player, not a 5-block sphere.
            if (entity instanceof Monster) {
                // The timestamp is stored only when a monster is found, so moves with nothing
                // nearby never start the cooldown.
                yakinTemas.put(uid, simdi);
                plugin.getJumpScareManager().jumpScare(oyuncu, 1);
                // Gives at most one scare per move, however many monsters are in range.
                break;
            }
        }
    }
}
