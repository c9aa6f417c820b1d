/*
 * Checks enabling and disabling, the /korku command and the three jump scare levels. Each test
 * runs console lines through the inherited harness and compares the chat, sound, title, effect and
 * log lines that were printed. calistir returns only what its own lines printed, and cikti does
 * the same for a direct call, so each assertion sees the output of one step. All scare levels
 * share one cooldown, so a test that scares a player twice clears it with cooldownTemizle in
 * between. Night is set before canavarBekle, which runs monster cycles until a stalker targets the
 * player.
 */
package com.sylalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylalin.managers.JumpScareManager;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 10: enabling, the /korku command and the three scare levels. */
class KomutTest extends SunucuTesti {

    @Test
    void etkinlestirmeVeKapatma() throws Exception {
        // Enabling writes config.yml under the plugin's folder in the temporary directory and logs
        // the awakening line.
        assertTrue(Files.exists(klasor.resolve("KorkuModu/config.yml")));
        assertTrue(server.output.contains("[KorkuModu] INFO: §4[SylaLin] §cKaranlık uyanıyor... Plugin aktif!"));
        Player steve = server.join("Steve");
        // A stalking monster is only awaited at night here, so canavarBekle can find one.
        dunya.day = false;
        Phantom canavar = canavarBekle(steve);

        // onDisable is called directly, so its single log line is the whole of the captured
        // output.
        List<String> out = cikti(plugin::onDisable);
        assertEquals(List.of("[KorkuModu] INFO: §4[SylaLin] §7Karanlık uyuyor..."), out);
        assertFalse(canavar.isValid());
        assertEquals(0, plugin.getCanavarManager().getAktifCanavarSayisi());
        // Both repeating tasks are stopped: no sound and no new monster in 30 cycles.
        assertTrue(calistir("tick 36000").isEmpty());
    }

    @Test
    void yardimVeYetki() {
        // Steve is not op, so the jumpscare subcommand is refused with the permission message.
        calistir("join Steve");
        assertEquals(List.of("[Steve] chat: §cBu komutu kullanma yetkiniz yok."),
                calistir("cmd Steve korku jumpscare Steve"));
        List<String> yardim = calistir("cmd console korku");
        // The help is ten chat lines, and an unknown subcommand prints exactly the same help.
        assertEquals(10, yardim.size());
        assertTrue(yardim.contains("[console] chat: §e/korku reload §7- Config yenile"));
        assertEquals(yardim, calistir("cmd console korku bilinmeyen"));
    }

    @Test
    void bilgi() {
        calistir("join Steve", "op Steve", "join Alex");
        // The op sees the version, zero monsters, two online players and story step 0 out of 6.
        assertTrue(calistir("cmd Steve korku info").containsAll(List.of(
                "[Steve] chat: §4§lKorku Modu §7v1.0.0",
                "[Steve] chat: §7Aktif canavar: §c0",
                "[Steve] chat: §7Online oyuncu: §c2",
                "[Steve] chat: §7Hikaye adımın: §c0 / 6")));
        // The console has no story step, so its info omits the story line.
        assertTrue(calistir("cmd console korku info").stream().noneMatch(s -> s.contains("Hikaye")));
    }

    @Test
    void yoneticiJumpScare() {
        calistir("join Steve");
        // No player name prints the usage line.
        assertEquals(List.of("[console] chat: §cKullanım: /korku jumpscare <oyuncu> [1-3]"),
                calistir("cmd console korku jumpscare"));
        assertEquals(List.of("[console] chat: §cOyuncu bulunamadı: Alex"), calistir("cmd console korku jumpscare Alex"));

        // "abc" is not a number, yet the scare runs at level 3: the sonic boom and the "seviye 3"
        // reply both show it.
        List<String> out = calistir("cmd console korku jumpscare Steve abc");
        assertTrue(out.contains("[Steve] sound: ENTITY_WARDEN_SONIC_BOOM 2.0 0.1"));
        assertTrue(out.contains("[console] chat: §aSteve oyuncusuna seviye 3 jump scare uygulandı."));
        // The command clears the cooldown, so the next scare comes at once; levels are clamped.
        out = calistir("cmd console korku jumpscare Steve 0");
        // Level 0 is clamped up to 1, which gives the level 1 title " | ...".
        assertTrue(out.contains("[Steve] title:  | ..."));
        assertTrue(out.contains("[console] chat: §aSteve oyuncusuna seviye 1 jump scare uygulandı."));
        out = calistir("cmd console korku jumpscare Steve 7");
        assertTrue(out.contains("[Steve] sound: ENTITY_WARDEN_SONIC_BOOM 2.0 0.1"));
    }

    @Test
    void ucSeviyeVeOrtakBekleme() {
        Player steve = server.join("Steve");
        JumpScareManager js = plugin.getJumpScareManager();
        // Level 1 gives exactly three lines: a phantom sound, blindness for 40 ticks at amplifier
        // 0, and the title.
        assertEquals(List.of("[Steve] sound: ENTITY_PHANTOM_AMBIENT 1.5 0.5", "[Steve] effect: BLINDNESS 40 0",
                "[Steve] title:  | ..."), cikti(() -> js.jumpScare(steve, 1)));
        // One cooldown for all levels.
        assertTrue(cikti(() -> js.jumpScare(steve, 3)).isEmpty());

        js.cooldownTemizle(steve);
        List<String> out = cikti(() -> js.jumpScare(steve, 2));
        assertTrue(out.containsAll(List.of("[Steve] effect: CONFUSION 60 1", "[Steve] effect: BLINDNESS 80 1",
                "[Steve] title: ! | O burada...")));
        // The dust appears one block above the player's feet: Steve stands at 0.5 64 0.5 and the
        // particles are at 0.5 65.0 0.5.
        assertTrue(out.stream().anyMatch(s -> s.startsWith("particle: REDSTONE 50 at world 0.5 65.0 0.5 rgb(150,0,0)")));
        // The roar of level 2 is delayed by exactly 20 ticks: nothing comes in 19 ticks, then the
        // roar comes on the 20th.
        assertTrue(calistir("tick 19").isEmpty());
        assertEquals(List.of("[Steve] sound: ENTITY_WARDEN_ROAR 1.5 0.5"), calistir("tick 1"));

        js.cooldownTemizle(steve);
        out = cikti(() -> js.jumpScare(steve, 3));
        assertTrue(out.containsAll(List.of("[Steve] effect: BLINDNESS 100 2", "[Steve] effect: CONFUSION 100 2",
                "[Steve] effect: SLOW 60 3", "[Steve] title: ⚠ | O SANA BAKIYOR",
                "[Steve] actionbar: §4§l⚠ KAÇAMAZSIN ⚠", "[KorkuModu] INFO: [SylaLin] TAM JUMPSCARE -> Steve")));
        out = calistir("tick 39");
        // Over the next 39 ticks level 3 makes five bursts of 30 dust particles, and the whisper
        // comes only on tick 40.
        assertEquals(5, out.stream().filter(s -> s.startsWith("particle: REDSTONE 30")).count());
        assertFalse(out.stream().anyMatch(s -> s.contains("KARANLIK")));
        assertTrue(calistir("tick 1").contains("[Steve] chat: §4§l[KARANLIK]: §cSeninleyim..."));
    }

    @Test
    void hikayeKomutlari() {
        // Moving to 1 64 1 reaches story point 0, so the step becomes 1.
        calistir("join Steve", "op Steve", "move Steve 1 64 1");
        assertEquals(List.of("[Steve] chat: §7Mevcut hikaye adımın: §c1"), calistir("cmd Steve korku hikaye adim"));
        // Without a player name, sifirla resets the sender's own story.
        assertEquals(List.of("[Steve] chat: §aSteve oyuncusunun hikayesi sıfırlandı."),
                calistir("cmd Steve korku hikaye sifirla"));
        assertEquals(List.of("[Steve] chat: §7Mevcut hikaye adımın: §c0"), calistir("cmd Steve korku hikaye adim"));

        // The move to 2 64 2 can set the step again; the console reset by name brings it back to
        // 0.
        calistir("move Steve 2 64 2", "cmd console korku hikaye sifirla Steve");
        assertTrue(calistir("cmd Steve korku hikaye adim").contains("[Steve] chat: §7Mevcut hikaye adımın: §c0"));
        // The four console errors come in this order: sifirla with no player, adim from the
        // console, no subcommand, and an unknown subcommand.
        assertEquals(List.of("[console] chat: §cOyuncu belirt: /korku hikaye sifirla <oyuncu>",
                "[console] chat: §cBu komutu sadece oyuncular kullanabilir.",
                "[console] chat: §cKullanım: /korku hikaye <sifirla|adim> [oyuncu]",
                "[console] chat: §cGeçersiz alt komut. sifirla | adim"),
                calistir("cmd console korku hikaye sifirla", "cmd console korku hikaye adim",
                        "cmd console korku hikaye", "cmd console korku hikaye baska"));
    }

    @Test
    void anlikSes() {
        calistir("join Steve", "op Steve");
        List<String> out = calistir("cmd Steve korku ses 3");
        // Intensity 3 picks one of the dark sounds at volume 1.5 and pitch 0.3, and a chat line
        // confirms the intensity.
        assertTrue(out.get(0).matches("\\[Steve] sound: (ENTITY_WARDEN_NEARBY_CLOSER?|ENTITY_WARDEN_HEARTBEAT"
                + "|AMBIENT_SOUL_SAND_VALLEY_ADDITIONS|ENTITY_PHANTOM_DEATH) 1.5 0.3"), out.get(0));
        assertEquals("[Steve] chat: §7Atmosfer sesi çalındı (yoğunluk: 3)", out.get(1));
        // With no intensity the sound plays at 1.0 and 0.5; intensity 1 plays at 0.7 and 0.7.
        assertTrue(calistir("cmd Steve korku ses").get(0).endsWith(" 1.0 0.5"));
        assertTrue(calistir("cmd Steve korku ses 1").get(0).endsWith(" 0.7 0.7"));
        // The console has no position to play a sound at, so it is refused.
        assertEquals(List.of("[console] chat: §cBu komutu sadece oyuncular kullanabilir."), calistir("cmd console korku ses"));
    }

    @Test
    void canavarSayisi() {
        Player steve = server.join("Steve");
        dunya.day = false;
        canavarBekle(steve);
        // canavarBekle returns once exactly one monster stalks Steve, so the count is 1.
        assertEquals(List.of("[console] chat: §7Aktif korku canavarı sayısı: §c1"), calistir("cmd console korku canavar"));
    }

    @Test
    void yenidenYukle() {
        assertEquals(List.of("[console] chat: §aKorku Modu config yenilendi."), calistir("cmd console korku reload"));
    }

    @Test
    void sekmeTamamlama() {
        calistir("join Steve", "join Alex");
        // Each line ends in a space, which starts an empty word to complete: subcommands, then
        // online names in join order, levels 1 to 3, the story subcommands, names after sifirla,
        // levels after ses, and nothing after adim.
        assertEquals(List.of("tab: [info, jumpscare, hikaye, ses, canavar, reload]", "tab: [Steve, Alex]",
                "tab: [1, 2, 3]", "tab: [sifirla, adim]", "tab: [Steve, Alex]", "tab: [1, 2, 3]", "tab: []"),
                calistir("tab Steve korku ", "tab Steve korku jumpscare ", "tab Steve korku jumpscare Alex ",
                        "tab Steve korku hikaye ", "tab Steve korku hikaye sifirla ", "tab Steve korku ses ",
                        "tab Steve korku hikaye adim "));
    }
}
