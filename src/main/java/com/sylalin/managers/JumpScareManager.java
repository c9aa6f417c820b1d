package com.sylalin.managers;

import com.sylalin.KorkuPlugin;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * JumpScareManager - Oyuncuya anlık şok efekti uygular.
 * 3 farklı yoğunluk seviyesi var: hafif, orta ve sert jumpscare.
 */
public class JumpScareManager {

    private final KorkuPlugin plugin;

    // Son jumpscare zamanını takip et (spam önlemek için)
    private final Map<UUID, Long> cooldownMap = new HashMap<>();
    /**
     * Shared by all scare types: one scare of any kind blocks every other scare for that player
     * for 15 s.
     */
    private static final long COOLDOWN_MS = 15000; // 15 saniye cooldown

    public JumpScareManager(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Oyuncuya jumpscare uygula
     */
    public void jumpScare(Player oyuncu, int tip) {
        UUID uid = oyuncu.getUniqueId();
        long simdi = System.currentTimeMillis();

        // Cooldown kontrolü
        if (cooldownMap.containsKey(uid)) {
            if (simdi - cooldownMap.get(uid) < COOLDOWN_MS)
                return;
        }
        // The timestamp is stored before dispatch, so even a tip outside 1 to 3, which plays
        // nothing, starts the cooldown.
        cooldownMap.put(uid, simdi);

        switch (tip) {
            case 1 -> hafifJumpScare(oyuncu);
            case 2 -> ortaJumpScare(oyuncu);
            case 3 -> tamJumpScare(oyuncu);
        }
    }

    // === HAFİF JUMPSCARE ===
    // Ürkütücü ses, hafif blindness, kısa başlık
    private void hafifJumpScare(Player oyuncu) {
        // Ses efekti
        oyuncu.playSound(oyuncu.getLocation(), Sound.ENTITY_PHANTOM_AMBIENT, 1.5f, 0.5f);

        // Kısa oyuncu blindness
        oyuncu.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 0, false, false));

        // Ekranda kısa başlık
        Title title = Title.title(
                Component.text("").color(NamedTextColor.DARK_RED),
                Component.text("...").color(NamedTextColor.DARK_RED).decorate(TextDecoration.BOLD),
                Title.Times.times(Duration.ofMillis(100), Duration.ofMillis(800), Duration.ofMillis(200)));
        // Blindness lasts 40 ticks (2 s) at level I. The title fades in over 100 ms, stays 800 ms
        // and fades out over 200 ms.
        oyuncu.showTitle(title);
    }

    // === ORTA JUMPSCARE ===
    // Uğultu sesleri, kırmızı parçacıklar, güçlü blindness
    private void ortaJumpScare(Player oyuncu) {
        Location loc = oyuncu.getLocation();

        // İlk ses: uğultu
        oyuncu.playSound(loc, Sound.ENTITY_WARDEN_NEARBY_CLOSER, 2.0f, 0.3f);

        // Kısa süreli confusion (ekranı bulanıklaştır)
        oyuncu.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 60, 1, false, false));
        // Nausea lasts 3 s and blindness 4 s, both at level II (amplifier 1).
        oyuncu.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 80, 1, false, false));

        // Korkutucu parçacıklar
        Particle.DustOptions dust = new Particle.DustOptions(Color.fromRGB(150, 0, 0), 2.0f);
        // add changes loc in place, so from here on loc is one block above the feet.
        oyuncu.getWorld().spawnParticle(Particle.REDSTONE,
                loc.add(0, 1, 0), 50, 0.5, 0.5, 0.5, dust);

        // Ekranda büyük yazı
        Title title = Title.title(
                Component.text("!").color(NamedTextColor.DARK_RED).decorate(TextDecoration.BOLD),
                Component.text("O burada...").color(NamedTextColor.RED).decorate(TextDecoration.ITALIC),
                Title.Times.times(Duration.ofMillis(50), Duration.ofMillis(1500), Duration.ofMillis(300)));
        oyuncu.showTitle(title);

        // 1 saniye sonra ikinci ses: kükreme
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Checked because the player may leave during the 20-tick (1 s) delay.
            if (oyuncu.isOnline()) {
                oyuncu.playSound(oyuncu.getLocation(), Sound.ENTITY_WARDEN_ROAR, 1.5f, 0.5f);
            }
        }, 20L);
    }

    // === TAM JUMPSCARE ===
    // Sert ses, kırmızı parçacıklar, uzun süreli etkiler ve mesajlar
    public void tamJumpScare(Player oyuncu) {
        // This method is public, so calling it directly skips the cooldown check in jumpScare.
        Location loc = oyuncu.getLocation();

        // Sonic boom sesi
        oyuncu.playSound(loc, Sound.ENTITY_WARDEN_SONIC_BOOM, 2.0f, 0.1f);

        // Blindness + nausea + yavaşlık
        oyuncu.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 2, false, false));
        oyuncu.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 100, 2, false, false));
        // Blindness and nausea last 5 s at level III; slowness lasts 3 s at level IV.
        oyuncu.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 60, 3, false, false));

        // Büyük ekran başlığı
        Title title = Title.title(
                Component.text("⚠").color(NamedTextColor.DARK_RED).decorate(TextDecoration.BOLD),
                Component.text("O SANA BAKIYOR").color(NamedTextColor.RED).decorate(TextDecoration.BOLD),
                Title.Times.times(Duration.ofMillis(50), Duration.ofMillis(2500), Duration.ofMillis(500)));
        oyuncu.showTitle(title);

        // Kırmızı parçacık patlaması görsel etki
        Particle.DustOptions kirmizi = new Particle.DustOptions(Color.fromRGB(180, 0, 0), 3.0f);
        for (int i = 0; i < 5; i++) {
            final int adim = i;
            // Five bursts at 0, 5, 10, 15 and 20 ticks. Each one uses the player's position at
            // that moment, so the cloud follows a moving player.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (oyuncu.isOnline()) {
                    oyuncu.getWorld().spawnParticle(Particle.REDSTONE,
                            oyuncu.getLocation().add(0, 1, 0), 30, 1.0, 1.0, 1.0, kirmizi);
                }
            }, adim * 5L);
        }

        // Action bar mesajı
        oyuncu.sendActionBar(Component.text("§4§l⚠ KAÇAMAZSIN ⚠"));

        // 2 saniye sonra sohbet mesajı
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (oyuncu.isOnline()) {
                // Sent 40 ticks (2 s) later and only if the player is still online; the empty
                // lines frame the message in chat.
                oyuncu.sendMessage(""); // Boş satır
                oyuncu.sendMessage("§4§l[KARANLIK]: §cSeninleyim...");
                oyuncu.sendMessage("");
            }
        }, 40L);

        plugin.getLogger().info("[SylaLin] TAM JUMPSCARE -> " + oyuncu.getName());
    }

    /**
     * Birden fazla oyuncuyu aynı anda etkile (etrafı saran korku)
     */
    public void cevreselJumpScare(Location merkez, double yaricap, int tip) {
        for (Player oyuncu : Bukkit.getOnlinePlayers()) {
            // The world is compared first because distance between locations in different worlds
            // throws. The radius is inclusive, and each player's own cooldown still applies.
            if (oyuncu.getWorld().equals(merkez.getWorld()) &&
                    oyuncu.getLocation().distance(merkez) <= yaricap) {
                jumpScare(oyuncu, tip);
            }
        }
    }

    /**
     * Cooldown'u manuel olarak sıfırla
     */
    public void cooldownTemizle(Player oyuncu) {
        // After this, the next jumpScare for this player fires no matter when the last one ran.
        cooldownMap.remove(oyuncu.getUniqueId());
    }
}
