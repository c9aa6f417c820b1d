/*
 * Handles the admin-only korku command and its tab completion. onCommand checks the permission,
 * then branches on the first argument (case-insensitive) and forwards work to the story, jump
 * scare, atmosphere and monster managers obtained from the plugin. Player names are resolved to
 * online players, and numeric levels are parsed with fallbacks. Unknown subcommands and a bare
 * command show the help list. onTabComplete offers suggestions based on how many arguments have
 * been typed.
 */
package com.sylalin.commands;

import com.sylalin.KorkuPlugin;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Korku Modu ana komutu.
 * <p>
 * /korku                   → Yardim menusu
 * /korku jumpscare <oyuncu> [seviye] → Jump scare uygula
 * /korku hikaye sifirla <oyuncu>     → Oyuncunun hikaye ilerlemesini sifirla
 * /korku hikaye adim                 → Kendi hikaye ilerleme durumunu gor
 * /korku ses                        → Anlik atmosfer sesi gonder
 * /korku canavar                    → Aktif korku canavar sayisini gor
 * /korku info                       → Plugin bilgisi
 * /korku reload                     → Config'i yeniden yukle
 */
public class KorkuCommand implements CommandExecutor, TabCompleter {

    private final KorkuPlugin plugin;

    public KorkuCommand(KorkuPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage text. Failures are
     * reported by messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before anything else, so even the help list needs sylalin.admin.
        if (!sender.hasPermission("sylalin.admin")) {
            sender.sendMessage("§cBu komutu kullanma yetkiniz yok.");
            return true;
        }

        if (args.length == 0) {
            yardimGoster(sender);
            return true;
        }

        // Lowercased, so "INFO" and "info" both match. Anything unmatched falls through to the
        // help list.
        switch (args[0].toLowerCase()) {

            // ----------------------------------------
            // /korku info
            // ----------------------------------------
            case "info" -> {
                sender.sendMessage("§8§m----------------------------");
                sender.sendMessage("§4§lKorku Modu §7v1.0.0");
                sender.sendMessage("§7Aktif canavar: §c" + plugin.getCanavarManager().getAktifCanavarSayisi());
                sender.sendMessage("§7Online oyuncu: §c" + Bukkit.getOnlinePlayers().size());
                // The story line needs a Player, so the console only sees the monster and online
                // counts.
                if (sender instanceof Player p) {
                    sender.sendMessage("§7Hikaye adımın: §c" +
                            plugin.getStoryManager().getOyuncuAdimi(p) +
                            " / " + plugin.getStoryManager().getToplamAdimSayisi());
                }
                sender.sendMessage("§8§m----------------------------");
            }

            // ----------------------------------------
            // /korku jumpscare <oyuncu> [seviye]
            // ----------------------------------------
            case "jumpscare" -> {
                if (args.length < 2) {
                    sender.sendMessage("§cKullanım: /korku jumpscare <oyuncu> [1-3]");
                    return true;
                }

                // Null when no online player matches the name, which is reported and stops the
                // command.
                Player hedef = Bukkit.getPlayer(args[1]);
                if (hedef == null) {
                    sender.sendMessage("§cOyuncu bulunamadı: " + args[1]);
                    return true;
                }

                // Level defaults to 3 when the argument is absent. A non-numeric value is ignored
                // and also leaves 3.
                int tip = 3;
                if (args.length >= 3) {
                    try {
                        tip = Integer.parseInt(args[2]);
                    } catch (NumberFormatException ignored) {}
                }

                // Clamps to 1..3. For example, "0" becomes 1, "7" becomes 3, "-2" becomes 1, and
                // "abc" stays at the default 3.
                tip = Math.max(1, Math.min(3, tip));

                // Clears the target's cooldown entry just before the scare, so a manual trigger is
                // not tied to earlier scares.
                plugin.getJumpScareManager().cooldownTemizle(hedef);
                plugin.getJumpScareManager().jumpScare(hedef, tip);

                sender.sendMessage("§a" + hedef.getName() + " oyuncusuna seviye " + tip + " jump scare uygulandı.");
            }

            // ----------------------------------------
            // /korku hikaye sifirla <oyuncu> | adim
            // ----------------------------------------
            case "hikaye" -> {
                if (args.length < 2) {
                    sender.sendMessage("§cKullanım: /korku hikaye <sifirla|adim> [oyuncu]");
                    return true;
                }

                switch (args[1].toLowerCase()) {
                    case "sifirla" -> {
                        // Uses the third argument as a player name when given. Otherwise the
                        // sender is used if it is a player. A console sender without a name, or an
                        // unknown name, yields null.
                        Player hedef = args.length >= 3
                                ? Bukkit.getPlayer(args[2])
                                : (sender instanceof Player p ? p : null);

                        if (hedef == null) {
                            sender.sendMessage("§cOyuncu belirt: /korku hikaye sifirla <oyuncu>");
                            return true;
                        }

                        plugin.getStoryManager().oyuncuSifirla(hedef);
                        sender.sendMessage("§a" + hedef.getName() + " oyuncusunun hikayesi sıfırlandı.");
                    }
                    case "adim" -> {
                        // Reads the sender's own step, so only players can use it. There is no
                        // form that takes a target name.
                        if (sender instanceof Player p) {
                            sender.sendMessage("§7Mevcut hikaye adımın: §c" +
                                    plugin.getStoryManager().getOyuncuAdimi(p));
                        } else {
                            sender.sendMessage("§cBu komutu sadece oyuncular kullanabilir.");
                        }
                    }
                    // Any second argument other than sifirla or adim ends up here.
                    default -> sender.sendMessage("§cGeçersiz alt komut. sifirla | adim");
                }
            }

            // ----------------------------------------
            // /korku ses [1-3]
            // ----------------------------------------
            case "ses" -> {
                if (sender instanceof Player p) {
                    // Intensity defaults to 2 and a non-numeric argument keeps it. It is not
                    // clamped here, so a value such as 5 reaches anlikAtmosferSesi unchanged.
                    int yogunluk = 2;
                    if (args.length >= 2) {
                        try { yogunluk = Integer.parseInt(args[1]); } catch (NumberFormatException ignored) {}
                    }
                    plugin.getAtmosferManager().anlikAtmosferSesi(p, yogunluk);
                    sender.sendMessage("§7Atmosfer sesi çalındı (yoğunluk: " + yogunluk + ")");
                } else {
                    sender.sendMessage("§cBu komutu sadece oyuncular kullanabilir.");
                }
            }

            // ----------------------------------------
            // /korku canavar
            // ----------------------------------------
            case "canavar" -> {
                sender.sendMessage("§7Aktif korku canavarı sayısı: §c" +
                        plugin.getCanavarManager().getAktifCanavarSayisi());
            }

            // ----------------------------------------
            // /korku reload
            // ----------------------------------------
            case "reload" -> {
                // Re-reads the config file. Only code that queries getConfig afterwards sees the
                // new values.
                plugin.reloadConfig();
                sender.sendMessage("§aKorku Modu config yenilendi.");
            }

            // Covers unknown subcommands, so a typo shows the help list instead of an error.
            default -> yardimGoster(sender);
        }

        return true;
    }

    /**
     * Sends the static help list. It does not check which commands the sender could actually run.
     */
    private void yardimGoster(CommandSender sender) {
        sender.sendMessage("§8§m----------------------------");
        sender.sendMessage("§4§lKorku Modu §7Komutları:");
        sender.sendMessage("§e/korku info §7- Plugin bilgisi");
        sender.sendMessage("§e/korku jumpscare <oyuncu> [1-3] §7- Jump scare uygula");
        sender.sendMessage("§e/korku hikaye sifirla <oyuncu> §7- Hikayeyi sıfırla");
        sender.sendMessage("§e/korku hikaye adim §7- Mevcut hikaye adımı");
        sender.sendMessage("§e/korku ses [1-3] §7- Atmosfer sesi çal");
        sender.sendMessage("§e/korku canavar §7- Aktif canavar sayısı");
        sender.sendMessage("§e/korku reload §7- Config yenile");
        sender.sendMessage("§8§m----------------------------");
    }

    /**
     * args.length counts the word being typed, so length 1 means the subcommand is still being
     * completed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return Arrays.asList("info", "jumpscare", "hikaye", "ses", "canavar", "reload");
        }
        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("jumpscare")) {
                // Offers every online player's name without filtering by the typed prefix.
                return Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName).toList();
            }
            if (args[0].equalsIgnoreCase("hikaye")) {
                return Arrays.asList("sifirla", "adim");
            }
            if (args[0].equalsIgnoreCase("ses")) {
                return Arrays.asList("1", "2", "3");
            }
        }
        // Third word for jumpscare is the level, matching the 1-3 clamp in onCommand.
        if (args.length == 3 && args[0].equalsIgnoreCase("jumpscare")) {
            return Arrays.asList("1", "2", "3");
        }
        // Only sifirla takes a third word, a player name. The adim form takes none.
        if (args.length == 3 && args[0].equalsIgnoreCase("hikaye") && args[1].equalsIgnoreCase("sifirla")) {
            return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        }
        // An empty list instead of null stops Bukkit from falling back to its default player-name
        // suggestions.
        return List.of();
    }
}
