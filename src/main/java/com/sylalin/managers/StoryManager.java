/*
 * Moves each player through a fixed chain of story points placed in the world, and plays a point's
 * messages, sound and title when the player walks into it. The constructor fills the point list
 * once. A caller then passes a player to oyuncuKonumKontrol, which reads the player's step from a
 * UUID map and tests only the point with that step. On a hit, hikayeGoster schedules the output
 * and the step goes up by one, so points must be reached in order. oyuncuSifirla clears the entry
 * so the chain starts again.
 */
package com.sylalin.managers;

import com.sylalin.KorkuPlugin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class StoryManager {

    private final KorkuPlugin plugin;
    /**
     * Current step per player, with a missing entry meaning 0. Once the last point fires the value
     * becomes 6, which matches no point, so nothing more triggers until a reset.
     */
    private final Map<UUID, Integer> oyuncuAdimi = new HashMap<>();
    /**
     * Each point's adim equals its position here, 0 to 5. Lookups compare adim, not the list
     * index.
     */
    private final List<HikayeNoktasi> hikayeNoktalari = new ArrayList<>();

    public StoryManager(KorkuPlugin plugin) {
        this.plugin = plugin;
        hikayeNoktalariYukle();
    }

    private void hikayeNoktalariYukle() {
        hikayeNoktalari.add(new HikayeNoktasi("world", 0, 0, 20, 0,
                new String[]{
                        "§7§o[Gizemli Ses]: Buraya hoş geldin... seni bekliyordum.",
                        "§7§o[Gizemli Ses]: Bu ormandan çıkabileceğini mi sanıyorsun?"
                }, Sound.AMBIENT_CAVE, false));

        hikayeNoktalari.add(new HikayeNoktasi("world", 100, 100, 15, 1,
                new String[]{
                        "§c§l!! UYARI !!",
                        "§7§o[Ses]: Onu duyuyor musun? Yaklaşıyor...",
                        "§7§o[Ses]: KOŞŞ!"
                }, Sound.ENTITY_WARDEN_NEARBY_CLOSER, true));

        hikayeNoktalari.add(new HikayeNoktasi("world", 200, 200, 15, 2,
                new String[]{
                        "§7§o[Fısıltı]: Buraya gelmemeliydin...",
                        "§7§o[Fısıltı]: Artık çok geç."
                }, Sound.ENTITY_WARDEN_AMBIENT, false));

        hikayeNoktalari.add(new HikayeNoktasi("world", 300, 50, 15, 3,
                new String[]{
                        "§4§l[KARANLIK]: Nereye kaçıyorsun?",
                        "§4§l[KARANLIK]: Ben her yerdeyim."
                }, Sound.ENTITY_WARDEN_ROAR, true));

        hikayeNoktalari.add(new HikayeNoktasi("world", 0, 300, 20, 4,
                new String[]{
                        "§7§o[Ses]: Bekle... bu bir çıkış mı?",
                        "§a§o[Umut]: Belki kurtulabilirsin. Koş, dur durma!"
                }, Sound.BLOCK_BEACON_ACTIVATE, false));

        hikayeNoktalari.add(new HikayeNoktasi("world", -100, -100, 20, 5,
                new String[]{
                        "§4§l[SON]: Sanıyordun ki kaçabilirsin...",
                        "§4§l[SON]: Ama ben senim gölgenim. Seninle her zaman buradayım.",
                        "§7§o§l-- Hikaye Sona Erdi --"
                }, Sound.ENTITY_ENDER_DRAGON_GROWL, true));
    }

    public void oyuncuKonumKontrol(Player oyuncu) {
        Location loc = oyuncu.getLocation();
        int mevcutAdim = oyuncuAdimi.getOrDefault(oyuncu.getUniqueId(), 0);

        for (HikayeNoktasi nokta : hikayeNoktalari) {
            if (nokta.adim != mevcutAdim) continue;
            // Points are tied to a world by name, so a player at the same coordinates in another
            // world does not trigger them.
            if (!nokta.dunyaAdi.equals(loc.getWorld().getName())) continue;

            // This is horizontal distance only, and Y is ignored. At x=109, z=108 the distance to
            // the point at (100,100) is sqrt(81+64) ≈ 12.04, which is inside radius 15.
            double mesafe = Math.sqrt(
                    Math.pow(loc.getX() - nokta.x, 2) + Math.pow(loc.getZ() - nokta.z, 2));

            // The radius is inclusive, and break stops after one point, so a call advances at most
            // one step.
            if (mesafe <= nokta.yaricap) {
                hikayeGoster(oyuncu, nokta);
                // The step advances right away, before the delayed messages run. Later calls while
                // the player still stands in the circle then look for the next step and do not
                // replay this one.
                oyuncuAdimi.put(oyuncu.getUniqueId(), mevcutAdim + 1);
                break;
            }
        }
    }

    private void hikayeGoster(Player oyuncu, HikayeNoktasi nokta) {
        for (int i = 0; i < nokta.mesajlar.length; i++) {
            final String mesaj = nokta.mesajlar[i];
            // each message follows the previous one 60 ticks later
            final int delay = i * 60;

            // Message i runs i*60 ticks later, so three messages arrive at 0, 60 and 120 ticks.
            // Each task captures the same player object.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                oyuncu.sendMessage("");
                oyuncu.sendMessage(mesaj);
                oyuncu.sendMessage("");

                // The sound plays only with the first message, the only task whose delay is 0.
                if (delay == 0 && nokta.ses != null) {
                    oyuncu.playSound(oyuncu.getLocation(), nokta.ses, 1f, 0.8f);
                }

                // Tense points also show a title with the first message: 500 ms fade-in, 2000 ms
                // stay, 500 ms fade-out.
                if (nokta.gerilimli && delay == 0) {
                    Title title = Title.title(
                        Component.text("...").color(NamedTextColor.DARK_RED).decorate(TextDecoration.BOLD),
                        Component.text("Bir şey sizi izliyor").color(NamedTextColor.GRAY).decorate(TextDecoration.ITALIC),
                        Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(2000), Duration.ofMillis(500))
                    );
                    oyuncu.showTitle(title);
                }
            }, delay);
        }
        // This logs when the messages are scheduled, not when they are shown.
        plugin.getLogger().info("[SylaLin] " + oyuncu.getName() + " hikaye adımı " + nokta.adim + " tetiklendi.");
    }

    public void oyuncuSifirla(Player oyuncu) {
        oyuncuAdimi.remove(oyuncu.getUniqueId());
    }

    public int getOyuncuAdimi(Player oyuncu) {
        return oyuncuAdimi.getOrDefault(oyuncu.getUniqueId(), 0);
    }

    /**
     * Returns 6 with the points loaded above, which equals the step of a player who has finished
     * the chain.
     */
    public int getToplamAdimSayisi() {
        return hikayeNoktalari.size();
    }

    private static class HikayeNoktasi {
        String dunyaAdi;
        double x, z, yaricap;
        int adim;
        String[] mesajlar;
        Sound ses;
        boolean gerilimli;

        HikayeNoktasi(String dunyaAdi, double x, double z, double yaricap,
                      int adim, String[] mesajlar, Sound ses, boolean gerilimli) {
            this.dunyaAdi = dunyaAdi;
            this.x = x;
            this.z = z;
            this.yaricap = yaricap;
            this.adim = adim;
            this.mesajlar = mesajlar;
            this.ses = ses;
            this.gerilimli = gerilimli;
        }
    }
}
