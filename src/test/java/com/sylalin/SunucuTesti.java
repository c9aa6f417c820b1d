package com.sylalin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Loads the plugin through the stand-in server and drives it with console lines, as the start does.
 */
abstract class SunucuTesti {

    @TempDir
    Path klasor;
    Server server;
    KorkuPlugin plugin;
    Console konsol;
    World dunya;

    @BeforeEach
    void baslat() throws Exception {
        server = new Server(klasor);
        plugin = (KorkuPlugin) server.loadPlugin();
        konsol = new Console(server);
        dunya = server.getWorlds().get(0);
    }

    @AfterEach
    void kapat() {
        server.shutdown();
    }

    /** Runs the console lines and returns what they printed. */
    List<String> calistir(String... satirlar) {
        return cikti(() -> {
            for (String satir : satirlar) konsol.run(satir);
        });
    }

    List<String> cikti(Runnable is) {
        int bas = server.output.size();
        is.run();
        return new ArrayList<>(server.output.subList(bas, server.output.size()));
    }

    /** Runs monster cycles until the player has a stalking monster, and returns it. */
    Phantom canavarBekle(Player oyuncu) {
        for (int i = 0; i < 60; i++) {
            calistir("tick 1200");
            for (var e : dunya.getEntities())
                if (e instanceof Phantom p && p.isValid() && p.getTarget() == oyuncu) return p;
        }
        throw new AssertionError("no monster for " + oyuncu.getName());
    }
}
