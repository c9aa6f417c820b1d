// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// Everything a player receives is printed as "[name] kind: ..." through the server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private boolean online = true;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;

    /** The UUID follows from the name, so a player who joins again is the same player. */
    public Player(String name, Location location) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public void setOp(boolean op) { this.op = op; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { this.gameMode = mode; }

    /** Every permission of this plugin defaults to op. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    private void receive(String line) { Bukkit.getServer().print("[" + name + "] " + line); }

    @Override
    public void sendMessage(String message) { receive("chat: " + message); }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        receive("sound: " + sound + " " + volume + " " + pitch);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        receive("effect: " + effect.getType() + " " + effect.getDuration() + " " + effect.getAmplifier());
        return super.addPotionEffect(effect);
    }

    public void showTitle(Title title) { receive("title: " + text(title.title()) + " | " + text(title.subtitle())); }

    public void sendActionBar(Component message) { receive("actionbar: " + text(message)); }

    private static String text(Component c) { return ((TextComponent) c).content(); }
}
