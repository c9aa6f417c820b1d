// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private Path dataFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private Object config;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, String name, Path dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) { server.print("[" + name + "] " + r.getLevel() + ": " + r.getMessage()); }
            @Override
            public void flush() {}
            @Override
            public void close() {}
        });
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public Logger getLogger() { return logger; }
    public Command getCommand(String name) { return server.getPluginCommand(name); }

    /** Copies the config.yml resource into the data folder unless a config.yml is there already. */
    public void saveDefaultConfig() {
        Path file = dataFolder.resolve("config.yml");
        if (Files.exists(file)) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            Files.createDirectories(dataFolder);
            Files.copy(in, file);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save config.yml", e);
        }
    }

    /** Reads config.yml from the data folder again; a missing file gives an empty config. */
    public void reloadConfig() {
        Path file = dataFolder.resolve("config.yml");
        if (!Files.exists(file)) {
            config = null;
            return;
        }
        try (Reader r = Files.newBufferedReader(file)) {
            config = new Yaml().load(r);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read config.yml", e);
        }
    }
}
