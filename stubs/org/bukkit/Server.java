// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// This class is also the stand-in for the server itself: it loads the plugin through plugin.yml,
// holds the worlds and players, fires the events of host actions and prints what happens.
package org.bukkit;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Path pluginsFolder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;
    /** Every line printed, in order. */
    public final List<String> output = new ArrayList<>();
    public boolean echo;

    public Server(Path pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        createWorld("world");
    }

    public void print(String line) {
        output.add(line);
        if (echo) System.out.println(line);
    }

    public World createWorld(String name) {
        World w = new World(name);
        worlds.add(w);
        return w;
    }

    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    public List<World> getWorlds() { return worlds; }
    public List<Player> getOnlinePlayers() { return new ArrayList<>(players); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Command getPluginCommand(String name) { return commands.get(name); }

    public Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Loads the plugin that plugin.yml on the classpath names, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        for (String c : ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet())
            commands.put(c, new Command(c));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, pluginsFolder.resolve(name));
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plugin, then cancels its tasks and drops its listeners. */
    public void shutdown() {
        if (plugin != null) plugin.onDisable();
        scheduler.cancelTasks();
        pluginManager.clear();
        plugin = null;
    }

    public Player join(String name) {
        Player p = new Player(name, new Location(worlds.get(0), 0.5, 64, 0.5));
        players.add(p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        pluginManager.callEvent(new PlayerQuitEvent(p));
        players.remove(p);
        p.setOnline(false);
    }

    /** Puts the player at the new place, then fires the move. */
    public void move(Player p, Location to) {
        Location from = p.getLocation();
        p.teleport(to);
        pluginManager.callEvent(new PlayerMoveEvent(p, from, to.clone()));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command c = commands.get(words[0].toLowerCase());
        if (c == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return c.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A trailing space starts an empty word to complete. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command c = commands.get(words[0].toLowerCase());
        return c == null ? List.of() : c.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
