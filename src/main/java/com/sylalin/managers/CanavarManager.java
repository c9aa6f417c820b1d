package com.sylalin.managers;

import com.sylalin.KorkuPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

/**
 * CanavarManager - Oyuncuyu takip eden, aniden saldıran görünmez mobları yönetir.
 * Oyuncu yakınsa görünür olan ve sonra tekrar kaybolan "korku canavarları" oluşturur.
 */
public class CanavarManager {

    private final KorkuPlugin plugin;
    private final Random random = new Random();
    private BukkitTask canavarTask;

    // Aktif korku canavarlarının UUID'leri
    private final Set<UUID> korkuCanavarları = new HashSet<>();
    // Hangi oyuncunun hangi canavarı olduğu
    private final Map<UUID, UUID> oyuncuCanavarMap = new HashMap<>();

    private static final int MAX_CANAVAR = 3; // Aynı anda en fazla 3 canavar
    private static final int SPAWN_MESAFE = 30; // Canavarların spawn mesafesi
    private static final int MIN_ISIK = 7; // Bu ışık seviyesinin altında spawn olur

    public CanavarManager(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Canavar spawn döngüsünü başlat
     */
    public void startCanavarTask() {
        // Runs every 1200 ticks (60 s), with the first run after 60 s.
        canavarTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player oyuncu : Bukkit.getOnlinePlayers()) {
                // Only survival players are hunted; creative, adventure and spectator players are
                // skipped.
                if (oyuncu.getGameMode() != GameMode.SURVIVAL)
                    continue;

                boolean gece = !oyuncu.getWorld().isDayTime();
                // Any one of night, being below y 30, or light under MIN_ISIK is enough to allow a
                // spawn.
                boolean yeralt = oyuncu.getLocation().getBlockY() < 30;
                int isik = oyuncu.getLocation().getBlock().getLightLevel();

                // Gündüz, yüksekte ve aydınlık yerde spawn olmaz
                if (!gece && !yeralt && isik >= MIN_ISIK)
                    continue;

                // Max canavar sayısını kontrol et
                if (korkuCanavarları.size() >= MAX_CANAVAR)
                    continue;

                // Bu oyuncu için zaten canavar var mı?
                if (oyuncuCanavarMap.containsKey(oyuncu.getUniqueId()))
                    continue;

                // %30 ihtimalle canavar spawn et
                if (random.nextInt(100) < 30) {
                    // MAX_CANAVAR is one cap across all players, not per player. A player also
                    // never gets a second monster while the map holds one for them.
                    korkuCanavarSpawn(oyuncu);
                }
            }

            // Ölü canavarlar entity listesini temizle
            olmusCanavarlarTemizle();

        }, 1200L, 1200L); // Her 60 saniyede bir kontrol
    }

    /**
     * Korku canavarı spawn et
     */
    private void korkuCanavarSpawn(Player oyuncu) {
        Location oyuncuLoc = oyuncu.getLocation();
        World dunyasi = oyuncuLoc.getWorld();

        // Oyuncudan uzakta, havada bir spawn noktası bul
        Location spawnLoc = guvenliSpawnBul(oyuncuLoc);
        // If all ten spot attempts fail, nothing spawns and the player can roll again next cycle.
        if (spawnLoc == null)
            return;

        // Phantom spawn et (normal hayaletten farklı olarak kontrol edeceğiz)
        Phantom canavar = (Phantom) dunyasi.spawnEntity(spawnLoc, EntityType.PHANTOM);
        canavarAyarla(canavar, oyuncu);

        // The set and the map are updated together; cleanup drops map entries whose monster has
        // left the set.
        korkuCanavarları.add(canavar.getUniqueId());
        oyuncuCanavarMap.put(oyuncu.getUniqueId(), canavar.getUniqueId());

        // Oyuncuya uyarı sesi çal
        oyuncu.playSound(oyuncuLoc, Sound.ENTITY_PHANTOM_AMBIENT, 1.5f, 0.3f);

        // Rastgele bir uyarı mesajı
        String[] spawnMesajlar = {
                "§7§o*Bir şey sizi buldu...*",
                "§7§o*O geliyor...*",
                "§7§o*Nefes sesini duyuyor musunuz?*",
                "§7§o*Kaçmak için çok geç...*"
        };
        oyuncu.sendMessage(spawnMesajlar[random.nextInt(spawnMesajlar.length)]);

        plugin.getLogger().info("[SylaLin] Korku canavarı spawn: " + oyuncu.getName() + " için " + spawnLoc);
    }

    /**
     * Canavarı özelleştir
     */
    private void canavarAyarla(Phantom canavar, Player hedef) {
        canavar.setCustomName(null); // İsmini gizle
        canavar.setCustomNameVisible(false);
        // Integer.MAX_VALUE ticks keeps the effect on for good in practice; the false flags hide
        // its particles.
        canavar.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, false, false));

        // Canavarı güçlendir
        canavar.setSilent(true); // Normal sesini kaldır
        // Max health is raised before setHealth, because setHealth rejects a value above the
        // current maximum. requireNonNull throws if an attribute is absent.
        Objects.requireNonNull(canavar.getAttribute(Attribute.GENERIC_MAX_HEALTH)).setBaseValue(40.0);
        canavar.setHealth(40.0);
        Objects.requireNonNull(canavar.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE)).setBaseValue(6.0);
        Objects.requireNonNull(canavar.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).setBaseValue(0.7);

        // Oyuncuyu hedef al
        canavar.setTarget(hedef);
        // Not saved when its chunk unloads, as tracking drops it then; yet it doesn't despawn
        // when it is far from players.
        canavar.setPersistent(false);
        canavar.setRemoveWhenFarAway(false);

        // Hedefe yaklaşınca görünür hale getir (sinsi yaklaşma)
        Bukkit.getScheduler().runTaskTimer(plugin, new java.util.function.Consumer<>() {
            @Override
            public void accept(BukkitTask task) {
                // Each monster has its own 100-tick (5 s) watcher. The watcher ends itself once
                // the entity dies or is removed, including by temizle.
                if (!canavar.isValid() || canavar.isDead()) {
                    task.cancel();
                    return;
                }
                // If the target goes offline or to another world, the monster is removed; its
                // tracking entries go at the next cleanup pass.
                if (hedef == null || !hedef.isOnline() || !hedef.getWorld().equals(canavar.getWorld())) {
                    canavar.remove();
                    task.cancel();
                    return;
                }

                double mesafe = canavar.getLocation().distance(hedef.getLocation());
                // Within 8 blocks the monster reveals itself. The check repeats every 5 s while it
                // is close, but the 15 s jumpscare cooldown limits how often the scare fires.
                if (mesafe < 8.0) {
                    // Yakınsa jumpscare yap ve görünür ol
                    canavar.removePotionEffect(PotionEffectType.INVISIBILITY);
                    canavar.setSilent(false);
                    plugin.getJumpScareManager().jumpScare(hedef, 3);

                    // 3 saniye sonra tekrar invisible ol
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        // After 60 ticks (3 s) it hides and goes silent again, but only if it is
                        // still alive.
                        if (canavar.isValid() && !canavar.isDead()) {
                            canavar.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, false, false));
                            canavar.setSilent(true);
                        }
                    }, 60L);
                }

                // Hedef güncelle
                if (canavar.getTarget() == null) {
                    // Restores the target if the phantom has dropped it.
                    canavar.setTarget(hedef);
                }
            }
        }, 100L, 100L); // Her 5 saniyede kontrol
    }

    /**
     * Güvenli spawn noktası bul
     */
    private Location guvenliSpawnBul(Location merkez) {
        World dunya = merkez.getWorld();
        // At most 10 tries. Each try picks a random direction at a horizontal distance of 30 to 44
        // blocks (nextInt(15) gives 0 to 14), and 5 to 14 blocks above the player.
        for (int deneme = 0; deneme < 10; deneme++) {
            double aci = random.nextDouble() * 2 * Math.PI;
            double mesafe = SPAWN_MESAFE + random.nextInt(15);
            double x = merkez.getX() + Math.cos(aci) * mesafe;
            double z = merkez.getZ() + Math.sin(aci) * mesafe;
            double y = merkez.getY() + 5 + random.nextInt(10); // Yukarıdan spawn olsun

            Location loc = new Location(dunya, x, y, z);
            // Hava bloğu mu?
            if (loc.getBlock().getType() == Material.AIR) {
                // Only Material.AIR passes; other air materials such as CAVE_AIR are rejected.
                return loc;
            }
        }
        return null;
    }

    /**
     * Ölü canavarları temizle
     */
    private void olmusCanavarlarTemizle() {
        // Only UUIDs are stored, so every world is searched. An entity that isn't found, for
        // example one in an unloaded chunk, is dropped from tracking.
        korkuCanavarları.removeIf(uid -> {
            Entity entity = null;
            for (World w : Bukkit.getWorlds()) {
                entity = w.getEntity(uid);
                if (entity != null)
                    break;
            }
            return entity == null || entity.isDead() || !entity.isValid();
        });

        // Runs after the set is pruned, so players whose monster is gone become eligible again.
        oyuncuCanavarMap.entrySet().removeIf(entry -> !korkuCanavarları.contains(entry.getValue()));
    }

    /**
     * Oyuncunun canavarını kaldır
     */
    public void oyuncuCanavariniKaldir(Player oyuncu) {
        // Does nothing if the player has no monster; otherwise clears both structures and the
        // entity.
        UUID canavarUid = oyuncuCanavarMap.remove(oyuncu.getUniqueId());
        if (canavarUid != null) {
            korkuCanavarları.remove(canavarUid);
            for (World w : Bukkit.getWorlds()) {
                Entity e = w.getEntity(canavarUid);
                if (e != null) {
                    e.remove();
                    break;
                }
            }
        }
    }

    /**
     * Gelen entity korku canavarı mı?
     */
    public boolean korkuCanavarMi(Entity entity) {
        // Only tracked monsters match; once cleanup prunes a dead one, it no longer counts.
        return korkuCanavarları.contains(entity.getUniqueId());
    }

    public void temizle() {
        // Cancelled first, so the spawn loop can't add monsters while they are being removed.
        if (canavarTask != null)
            canavarTask.cancel();
        // Tüm canavarları kaldır
        for (UUID uid : korkuCanavarları) {
            for (World w : Bukkit.getWorlds()) {
                Entity e = w.getEntity(uid);
                if (e != null) {
                    e.remove();
                    break;
                }
            }
        }
        korkuCanavarları.clear();
        oyuncuCanavarMap.clear();
    }

    public int getAktifCanavarSayisi() {
        return korkuCanavarları.size();
    }
}
