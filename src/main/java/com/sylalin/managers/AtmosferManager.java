/*
 * Plays random eerie sounds to players on a repeating server timer, and sometimes sends them a
 * whisper message in chat. Every 30 seconds, each online player who is not a spectator has a 40%
 * chance of getting a sound. The sound list is chosen from the player's depth, the light level,
 * night time and the biome name. anlikAtmosferSesi lets other code play a one-off sound at a given
 * intensity. durdur cancels the timer that startAtmosferTask created.
 */
package com.sylalin.managers;

import com.sylalin.KorkuPlugin;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * AtmosferManager - Oyuncunun çevresine rastgele ürkütücü sesler gönderir.
 * Konuma, karanlığa ve biyoma göre ses seçer, ara sıra fısıltı mesajı yollar.
 */
public class AtmosferManager {

    private final KorkuPlugin plugin;
    private final Random random = new Random();
    /**
     * Stays null until startAtmosferTask runs, which is why durdur checks it before cancelling.
     */
    private BukkitTask atmosferTask;

    // Arka plan korku sesleri listesi
    private static final Sound[] GENEL_SESLER = {
            Sound.AMBIENT_CAVE,
            Sound.ENTITY_PHANTOM_AMBIENT,
            Sound.ENTITY_PHANTOM_FLAP,
            Sound.BLOCK_SCULK_SENSOR_CLICKING,
            Sound.ENTITY_WARDEN_AMBIENT
    };

    /**
     * Also used by anlikAtmosferSesi whenever the intensity is 2 or higher.
     */
    private static final Sound[] KARANLIK_SESLER = {
            Sound.ENTITY_WARDEN_NEARBY_CLOSE,
            Sound.ENTITY_WARDEN_NEARBY_CLOSER,
            Sound.ENTITY_WARDEN_HEARTBEAT,
            Sound.AMBIENT_SOUL_SAND_VALLEY_ADDITIONS,
            Sound.ENTITY_PHANTOM_DEATH
    };

    private static final Sound[] YERALT_SESLER = {
            Sound.AMBIENT_CAVE,
            Sound.BLOCK_DEEPSLATE_BREAK,
            Sound.ENTITY_WARDEN_AMBIENT,
            Sound.AMBIENT_BASALT_DELTAS_ADDITIONS,
            Sound.BLOCK_SCULK_SENSOR_CLICKING
    };

    private static final Sound[] ORMAN_SESLER = {
            Sound.AMBIENT_CAVE,
            Sound.ENTITY_PHANTOM_FLAP,
            Sound.ENTITY_PHANTOM_AMBIENT,
            Sound.BLOCK_GRASS_BREAK,
            Sound.ENTITY_WOLF_HOWL
    };

    public AtmosferManager(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Atmosfer seslerini başlat
     */
    public void startAtmosferTask() {
        // Both the first delay and the period are 600 ticks, which is 30 seconds at 20 ticks per
        // second, so the first sounds come 30 seconds after start.
        atmosferTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player oyuncu : Bukkit.getOnlinePlayers()) {
                if (oyuncu.getGameMode() == GameMode.SPECTATOR)
                    continue;

                // %40 ihtimalle ses çal
                if (random.nextInt(100) < 40) {
                    atmosferSesiCal(oyuncu);
                }
            }
        }, 600L, 600L); // Her 30 saniyede bir
    }

    /**
     * Oyuncuya atmosfer sesi çal
     */
    private void atmosferSesiCal(Player oyuncu) {
        int y = oyuncu.getLocation().getBlockY();
        boolean gece = !oyuncu.getWorld().isDayTime();
        boolean yeralt = y < 0;
        boolean karanlik = oyuncu.getLocation().getBlock().getLightLevel() < 4;

        Sound[] secilecekSesler;

        // Checks run in a fixed order: being underground wins even at night, then darkness or
        // night, and the biome matters only in lit daytime spots.
        if (yeralt) {
            secilecekSesler = YERALT_SESLER;
        } else if (karanlik || gece) {
            secilecekSesler = KARANLIK_SESLER;
        } else {
            // Biyoma göre ses seç
            String biyom = oyuncu.getLocation().getBlock().getBiome().name();
            // Matching is by substring of the biome's enum name, so any biome whose name contains
            // one of these words gets the forest list.
            if (biyom.contains("FOREST") || biyom.contains("TAIGA") || biyom.contains("JUNGLE")) {
                secilecekSesler = ORMAN_SESLER;
            } else {
                secilecekSesler = GENEL_SESLER;
            }
        }

        Sound ses = secilecekSesler[random.nextInt(secilecekSesler.length)];
        // Volume ranges from 0.5 to 1.3 and pitch from 0.5 to 1.0; for example, nextFloat 0.5
        // gives a volume of 0.9 and a pitch of 0.75.
        float volume = 0.5f + (random.nextFloat() * 0.8f);
        float pitch = 0.5f + (random.nextFloat() * 0.5f);

        oyuncu.playSound(oyuncu.getLocation(), ses, volume, pitch);

        // %15 ihtimalle fısıltı mesajı
        if (random.nextInt(100) < 15) {
            fisildatMesaj(oyuncu);
        }
    }

    /**
     * Rastgele fısıltı mesajları
     */
    private void fisildatMesaj(Player oyuncu) {
        String[] fisiltiler = {
                "§7§o*Uzaktan bir ses duyuyorsunuz...*",
                "§7§o*Birileri size bakıyor gibi...*",
                "§7§o*Bir dal çatladı yakınlarda...*",
                "§7§o*Gölgeniz fazla büyük görünüyor...*",
                "§7§o*Hava aniden soğudu...*",
                "§7§o*Bir şey hareket etti, orada... solda...*",
                "§7§o*Nefes sesi... ama siz tek başınasınız...*",
                "§7§o*Arkana bakma...*"
        };

        String mesaj = fisiltiler[random.nextInt(fisiltiler.length)];
        oyuncu.sendMessage(mesaj);
    }

    /**
     * Belirli bir durumda atmosfer sesi çal (dışarıdan)
     */
    public void anlikAtmosferSesi(Player oyuncu, int yogunluk) {
        Sound ses;
        float volume;
        float pitch;

        // Any value below 2, including zero or a negative number, falls to the low-intensity
        // branch.
        if (yogunluk >= 3) {
            // Yüksek yoğunluk - çok ürkütücü
            ses = KARANLIK_SESLER[random.nextInt(KARANLIK_SESLER.length)];
            volume = 1.5f;
            pitch = 0.3f;
        } else if (yogunluk == 2) {
            // Orta yoğunluk
            ses = KARANLIK_SESLER[random.nextInt(KARANLIK_SESLER.length)];
            volume = 1.0f;
            pitch = 0.5f;
        } else {
            // Düşük yoğunluk
            ses = GENEL_SESLER[random.nextInt(GENEL_SESLER.length)];
            volume = 0.7f;
            pitch = 0.7f;
        }

        oyuncu.playSound(oyuncu.getLocation(), ses, volume, pitch);
    }

    public void durdur() {
        if (atmosferTask != null)
            atmosferTask.cancel();
    }
}
