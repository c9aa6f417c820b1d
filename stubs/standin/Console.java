// Stand-in for the console of the server that loads the plugin, and the start of this project:
// it starts the stand-in server with worlds "world" and "world_nether", loads and enables the plugin through
// plugin.yml, then reads one host action a line from standard input and prints what happens.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffectType;

public class Console {
    private final Server server;

    public Console(Server server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server(Path.of("target", "server", "plugins"));
        server.echo = true;
        server.createWorld("world_nether");
        server.loadPlugin();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!console.run(line)) break;
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
        }
        server.shutdown();
    }

    /** Runs one line of host action; false when the line is stop. */
    public boolean run(String line) {
        String[] w = line.trim().split(" ");
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "op" -> player(w[1]).setOp(true);
            case "quit" -> server.quit(player(w[1]));
            case "respawn" -> server.getPluginManager().callEvent(new PlayerRespawnEvent(player(w[1])));
            case "move" -> server.move(player(w[1]), at(w.length > 5 ? world(w[2]) : player(w[1]).getWorld(), w));
            case "gamemode" -> player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
            case "cmd" -> server.dispatchCommand(sender(w[1]), line.split(" ", 3)[2]);
            case "tab" -> server.print("tab: " + server.tabComplete(sender(w[1]), line.split(" ", 3)[2]));
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) server.getScheduler().tick();
            }
            case "time" -> world().day = w[1].equals("day");
            case "light" -> world().light = Integer.parseInt(w[1]);
            case "biome" -> world().biome = Biome.valueOf(w[1].toUpperCase());
            case "unload" -> world().unload();
            case "load" -> world().load();
            case "spawn" -> server.print("spawned entity "
                    + world().spawnEntity(at(world(), w), EntityType.valueOf(w[1].toUpperCase())).number);
            case "entities" -> server.getWorlds().forEach(wd -> wd.getEntities().forEach(e -> server.print(describe(e))));
            case "tp" -> entity(w[1]).teleport(at(entity(w[1]).getWorld(), w));
            case "target" -> {
                Mob mob = (Mob) entity(w[1]);
                // The target is set before the event is fired, unlike the server, which fires the
                // event first and applies the target only if no handler cancels it.
                mob.setTarget(player(w[2]));
                server.getPluginManager().callEvent(new EntityTargetLivingEntityEvent(mob, player(w[2])));
            }
            // Only the event is fired and the player's health stays as it was, unlike the server,
            // where a hit also deals damage.
            case "hit" -> server.getPluginManager().callEvent(new EntityDamageByEntityEvent(entity(w[1]), player(w[2])));
            // Health 0 marks the entity dead with no death event, unlike the server, which fires
            // one when a living entity dies.
            case "kill" -> ((LivingEntity) entity(w[1])).setHealth(0);
            case "stop" -> {
                return false;
            }
            case "" -> {}
            default -> server.print("unknown line: " + line);
        }
        return true;
    }

    private World world() { return server.getWorlds().get(0); }

    private World world(String name) {
        return server.getWorlds().stream().filter(wd -> wd.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no world " + name));
    }

    private Player player(String name) {
        return Objects.requireNonNull(server.getPlayer(name), "no player online named " + name);
    }

    private CommandSender sender(String name) { return name.equals("console") ? server.getConsoleSender() : player(name); }

    private Entity entity(String number) {
        return server.getWorlds().stream().flatMap(wd -> wd.getEntities().stream())
                .filter(e -> e.number == Integer.parseInt(number)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no entity " + number));
    }

    /** The place given by the last three words of the line. */
    private static Location at(World world, String[] w) {
        int n = w.length;
        return new Location(world, Double.parseDouble(w[n - 3]), Double.parseDouble(w[n - 2]), Double.parseDouble(w[n - 1]));
    }

    private static String describe(Entity e) {
        Mob mob = (Mob) e;
        return "entity " + e.number + " " + e.getType() + " at " + e.getLocation()
                + (mob.hasPotionEffect(PotionEffectType.INVISIBILITY) ? " invisible" : " visible")
                + (mob.getTarget() instanceof Player p ? " target " + p.getName() : "")
                + (e.isDead() ? " dead" : "");
    }
}
