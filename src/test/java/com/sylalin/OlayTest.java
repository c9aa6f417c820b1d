/*
 * Checks what the plugin does on its own, through joins, moves, respawns, quits, hits and ticks,
 * and the manager calls that other plugins can make. The story test walks one player through the
 * points in order and across worlds, following the delayed messages tick by tick. The atmosphere
 * tests run 120000 ticks at a time and compare the set of sound names that were heard. The monster
 * tests change the world's day, light, material and the players' game modes to show when a stalker
 * spawns, hides, reveals itself, is counted and is removed.
 */
package com.sylalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Biome;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Jobs 11 to 17: what the server starts through events and ticks, and the calls for other plugins. */
class OlayTest extends SunucuTesti {

    /**
     * The tense title line, which must appear exactly once for a tense story point.
     */
    private static final String BASLIK_GERILIM = "[Steve] title: ... | Bir şey sizi izliyor";

    @Test
    void hikaye() {
        Player steve = server.join("Steve");
        World nether = server.createWorld("nether");
        // Steve's welcome comes 40 ticks after joining, so it is flushed here and the next checks
        // start from silence.
        calistir("tick 40");
        // Point 1 before point 0 does nothing.
        assertTrue(calistir("move Steve 100 64 100", "tick 200").isEmpty());
        // Point 0 at exactly its radius, height ignored; its second message comes 60 ticks later.
        assertEquals(List.of("[KorkuModu] INFO: [SylaLin] Steve hikaye adımı 0 tetiklendi."),
                calistir("move Steve 12 200 16"));
        List<String> out = calistir("tick 1");
        assertTrue(out.containsAll(List.of("[Steve] chat: §7§o[Gizemli Ses]: Buraya hoş geldin... seni bekliyordum.",
                "[Steve] sound: AMBIENT_CAVE 1.0 0.8")));
        assertFalse(out.contains(BASLIK_GERILIM));
        // The second message comes 60 ticks after the move: 1 tick, then 58, then 1 more.
        assertTrue(calistir("tick 58").isEmpty());
        assertTrue(calistir("tick 1").contains("[Steve] chat: §7§o[Gizemli Ses]: Bu ormandan çıkabileceğini mi sanıyorsun?"));
        // A tense point: the title comes once, with the first message.
        out = calistir("move Steve 100 64 100", "tick 200");
        // Point 1 at 100 64 100 makes the story step 2.
        assertEquals(1, out.stream().filter(BASLIK_GERILIM::equals).count());
        assertTrue(out.contains("[Steve] chat: §7§o[Ses]: KOŞŞ!"));
        // The next point in another world does nothing.
        assertTrue(cikti(() -> server.move(steve, new Location(nether, 200, 64, 200))).isEmpty());
        // The same coordinates in the main world do trigger point 2; the three moves that follow
        // reach points 3 to 5, so the step is 6.
        server.move(steve, new Location(dunya, 200, 64, 200));
        calistir("move Steve 300 64 50", "move Steve 0 64 300", "move Steve -100 64 -100");
        assertEquals(6, plugin.getStoryManager().getOyuncuAdimi(steve));
        // Drains the delayed messages of the last points, so the next check sees only new output.
        calistir("tick 200");
        // After the last step nothing more is told.
        assertTrue(calistir("move Steve -101 64 -100", "tick 200").isEmpty());
    }

    @Test
    void canavarKorkutmalari() {
        Player steve = server.join("Steve");
        // The console answers "spawned entity <id>", and the id is cut out for the target and hit
        // commands.
        String no = calistir("spawn zombie 20 64 0").get(0).replace("spawned entity ", "");
        // A monster targeting Steve gives a level 1 scare and a hit gives level 2; the shared
        // cooldown is cleared after each so that the next one can come.
        assertTrue(calistir("target " + no + " Steve").contains("[Steve] title:  | ..."));
        plugin.getJumpScareManager().cooldownTemizle(steve);
        assertTrue(calistir("hit " + no + " Steve").contains("[Steve] title: ! | O burada..."));
        plugin.getJumpScareManager().cooldownTemizle(steve);

        // Nothing within 5 blocks: no scare, and no proximity cooldown started.
        assertTrue(calistir("move Steve 1.5 64 0.5").stream().noneMatch(s -> s.contains("title")));
        // After the teleport the zombie is 3.5 blocks from Steve along x.
        calistir("tp " + no + " 5 64 0");
        // A move that changes only Y is not checked.
        assertTrue(calistir("move Steve 1.5 65 0.5").stream().noneMatch(s -> s.contains("title")));
        // From 2.5 64 0.5 to 5 64 0 is about 2.55 blocks, which is within 5, so a level 1 scare
        // comes.
        assertTrue(calistir("move Steve 2.5 64 0.5").contains("[Steve] title:  | ..."));
        // This clears only the scare cooldown; the proximity cooldown set by the last move is what
        // stops the next scare.
        plugin.getJumpScareManager().cooldownTemizle(steve);
        // Within 8 s of the last proximity scare nothing comes.
        assertTrue(calistir("move Steve 3.5 64 0.5").stream().noneMatch(s -> s.contains("title")));
    }

    @Test
    void girisVeYenidenDogma() {
        calistir("join Steve");
        assertTrue(calistir("tick 39").isEmpty());
        List<String> out = calistir("tick 1");
        // The welcome sound plays at volume 0.7 and pitch 0.7, before the banner line.
        assertTrue(out.get(0).matches("\\[Steve] sound: \\w+ 0.7 0.7"));
        assertTrue(out.contains("[Steve] chat: §4§l  K O R K U   M O D U"));
        // The respawn whisper waits 20 ticks and plays its sound at 1.0 and 0.5.
        assertTrue(calistir("respawn Steve", "tick 19").isEmpty());
        out = calistir("tick 1");
        assertTrue(out.get(0).matches("\\[Steve] sound: \\w+ 1.0 0.5"));
        assertTrue(out.contains("[Steve] chat: §7§o*Tekrar uyandın... ama o hâlâ burada.*"));
        // A player who left before the welcome gets nothing.
        calistir("join Alex", "quit Alex");
        assertTrue(calistir("tick 40").isEmpty());
    }

    /** The sounds and whisper lines of 200 atmosphere cycles. */
    private List<String> donguler() {
        // Keeps only Steve's own lines, dropping particles and log lines.
        return calistir("tick 120000").stream().filter(s -> s.startsWith("[Steve] ")).toList();
    }

    private static Set<String> sesler(List<String> out) {
        // For "[Steve] sound: AMBIENT_CAVE 1.0 0.8" the split gives "[Steve]", "sound:",
        // "AMBIENT_CAVE", ..., so index 2 is the sound name.
        return out.stream().filter(s -> s.startsWith("[Steve] sound: "))
                .map(s -> s.split(" ")[2]).collect(Collectors.toSet());
    }

    @Test
    void zamanliAtmosfer() {
        // Creative, so that no stalking monster comes in between.
        calistir("join Steve", "gamemode Steve creative", "tick 40");
        List<String> out = donguler();
        // Day, light 15 and the default plains give this set of five sounds, and at least one
        // whisper line.
        assertEquals(Set.of("AMBIENT_CAVE", "ENTITY_PHANTOM_AMBIENT", "ENTITY_PHANTOM_FLAP",
                "BLOCK_SCULK_SENSOR_CLICKING", "ENTITY_WARDEN_AMBIENT"), sesler(out));
        assertTrue(out.stream().anyMatch(s -> s.startsWith("[Steve] chat: §7§o*")));

        dunya.biome = Biome.TAIGA;
        // The taiga biome swaps in the forest sounds: grass breaking and wolf howls.
        assertEquals(Set.of("AMBIENT_CAVE", "ENTITY_PHANTOM_FLAP", "ENTITY_PHANTOM_AMBIENT", "BLOCK_GRASS_BREAK",
                "ENTITY_WOLF_HOWL"), sesler(donguler()));
        dunya.light = 3;
        Set<String> karanlik = Set.of("ENTITY_WARDEN_NEARBY_CLOSE", "ENTITY_WARDEN_NEARBY_CLOSER",
                "ENTITY_WARDEN_HEARTBEAT", "AMBIENT_SOUL_SAND_VALLEY_ADDITIONS", "ENTITY_PHANTOM_DEATH");
        // At light 3 the dark set wins over the biome.
        assertEquals(karanlik, sesler(donguler()));
        dunya.light = 15;
        dunya.day = false;
        // Night at full light gives the same dark set.
        assertEquals(karanlik, sesler(donguler()));
        calistir("move Steve 0.5 -1 0.5", "tick 400");
        // At y -1, even at night, the underground set is heard instead of the dark one.
        assertEquals(Set.of("AMBIENT_CAVE", "BLOCK_DEEPSLATE_BREAK", "ENTITY_WARDEN_AMBIENT",
                "AMBIENT_BASALT_DELTAS_ADDITIONS", "BLOCK_SCULK_SENSOR_CLICKING"), sesler(donguler()));

        calistir("gamemode Steve spectator");
        // A spectator hears nothing and is sent no whispers.
        assertTrue(donguler().isEmpty());
    }

    @Test
    void takipCanavari() {
        Player steve = server.join("Steve");
        calistir("tick 40");
        dunya.day = false;
        // Marks where the output starts, so that the spawn lines can be checked after
        // canavarBekle.
        int bas = server.output.size();
        Phantom canavar = canavarBekle(steve);
        List<String> out = server.output.subList(bas, server.output.size());
        assertTrue(out.contains("[Steve] sound: ENTITY_PHANTOM_AMBIENT 1.5 0.3"));
        assertTrue(out.stream().anyMatch(s -> s.startsWith("[KorkuModu] INFO: [SylaLin] Korku canavarı spawn: Steve için ")));
        assertTrue(canavar.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertTrue(canavar.isSilent());
        assertEquals(40.0, canavar.getHealth());
        assertEquals(40.0, canavar.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        Location yer = canavar.getLocation();
        double yatay = Math.hypot(yer.getX() - 0.5, yer.getZ() - 0.5);
        // The monster spawns 30 to 45 blocks from Steve horizontally and 5 to 14 blocks above his
        // feet at 64.
        assertTrue(yatay > 29.999 && yatay < 45, "horizontal " + yatay);
        assertTrue(yer.getY() >= 69 && yer.getY() <= 78, "height " + yer.getY());
        assertTrue(plugin.getCanavarManager().korkuCanavarMi(canavar));

        // One per player.
        calistir("tick 12000");
        assertEquals(1, dunya.getEntities().size());

        // Within 8 blocks it shows itself and scares; 60 ticks later it hides again.
        canavar.teleport(new Location(dunya, 3, 66, 0));
        // At 3 66 0 it is about 3.24 blocks from Steve, which is within 8, so it reveals itself
        // and gives the level 3 sound.
        assertTrue(calistir("tick 100").contains("[Steve] sound: ENTITY_WARDEN_SONIC_BOOM 2.0 0.1"));
        assertFalse(canavar.hasPotionEffect(PotionEffectType.INVISIBILITY) || canavar.isSilent());
        canavar.teleport(yer);
        calistir("tick 60");
        // Back at its first place, after 60 ticks it is invisible and silent again.
        assertTrue(canavar.hasPotionEffect(PotionEffectType.INVISIBILITY) && canavar.isSilent());

        // A dead monster is dropped from the count at the next pass.
        canavar.setHealth(0);
        // A monster at zero health is still in the world's entity list, so it drops out of the
        // count only on the next monster pass.
        calistir("tick 1200");
        assertEquals(List.of("[console] chat: §7Aktif korku canavarı sayısı: §c0"), calistir("cmd console korku canavar"));

        // Not saved when its chunk unloads, so it can't come back untracked.
        canavarBekle(steve);
        // The world keeps only persistent entities over unload and load, so an empty list shows
        // that the monster is not persistent.
        calistir("unload", "load");
        assertTrue(dunya.getEntities().isEmpty());
        // Removed when its player goes to another world.
        canavar = canavarBekle(steve);
        server.createWorld("nether");
        calistir("move Steve nether 0.5 64 0.5", "tick 100");
        // After the move to the nether, 100 ticks are enough for the stalker to be removed.
        assertFalse(canavar.isValid());
    }

    @Test
    void canavarKosullariVeSinir() {
        // A stays at the surface at y 64, while B and C go down to y 20; C is in creative.
        calistir("join A", "join B", "join C", "move B 0.5 20 0.5", "move C 0.5 20 0.5", "gamemode C creative");
        // Daylight high up brings none; underground does, but only in survival.
        calistir("tick 48000");
        assertEquals(Set.of("B"), hedefler());
        dunya.light = 6;
        calistir("tick 48000");
        // At light 6 even A, at the surface in daylight, gets a monster.
        assertEquals(Set.of("A", "B"), hedefler());
        // No open air: no monster.
        dunya.material = Material.STONE;
        calistir("join D", "move D 0.5 20 0.5", "tick 48000");
        assertEquals(2, hedefler().size());
        // At most three in all.
        dunya.material = Material.AIR;
        // With air back, A, B, D and E can all qualify, but the count stops at three.
        calistir("join E", "move E 0.5 20 0.5", "tick 48000");
        assertEquals(3, plugin.getCanavarManager().getAktifCanavarSayisi());
        assertEquals(3, hedefler().size());
    }

    private Set<String> hedefler() {
        // A set of target names, so equal sizes with the active count show three monsters on three
        // different players.
        return dunya.getEntities().stream().map(e -> ((Player) ((Phantom) e).getTarget()).getName()).collect(Collectors.toSet());
    }

    @Test
    void cikis() {
        Player steve = server.join("Steve");
        dunya.day = false;
        Phantom canavar = canavarBekle(steve);
        calistir("quit Steve");
        // Quitting removes the player's monster and empties the count.
        assertFalse(canavar.isValid());
        assertEquals(0, plugin.getCanavarManager().getAktifCanavarSayisi());
    }

    @Test
    void digerEklentilerIcinCagrilar() {
        KorkuPlugin api = KorkuPlugin.getInstance();
        // getInstance is set once the plugin is enabled.
        assertNotNull(api);
        World nether = server.createWorld("nether");
        Player a = server.join("A");
        Player b = server.join("B");
        Player c = server.join("C");
        Player d = server.join("D");
        server.move(b, new Location(dunya, 10.5, 64, 0.5));
        server.move(c, new Location(dunya, 11, 64, 0.5));
        server.move(d, new Location(nether, 0.5, 64, 0.5));
        // With radius 10 around 0.5 64 0.5, A at 0 blocks and B at exactly 10 are scared at level
        // 2, while C at 10.5 and D in the nether are not.
        List<String> out = cikti(() -> api.getJumpScareManager().cevreselJumpScare(new Location(dunya, 0.5, 64, 0.5), 10, 2));
        assertEquals(Set.of("A", "B"), out.stream().filter(s -> s.endsWith("title: ! | O burada..."))
                .map(s -> s.substring(1, s.indexOf(']'))).collect(Collectors.toSet()));

        // tamJumpScare skips the cooldown that A is under now.
        assertTrue(cikti(() -> api.getJumpScareManager().tamJumpScare(a)).contains("[A] title: ⚠ | O SANA BAKIYOR"));
        // Intensity 3 plays at volume 1.5 and pitch 0.3.
        assertTrue(cikti(() -> api.getAtmosferManager().anlikAtmosferSesi(a, 3)).get(0).matches("\\[A] sound: \\w+ 1.5 0.3"));

        // durdur stops the atmosphere task.
        calistir("tick 200");
        api.getAtmosferManager().durdur();
        // Creative mode keeps stalking monsters away, so no sound can come from them during the
        // long run.
        for (Player p : List.of(a, b, c, d)) p.setGameMode(GameMode.CREATIVE);
        assertTrue(calistir("tick 60000").stream().noneMatch(s -> s.contains("sound")));
    }
}
