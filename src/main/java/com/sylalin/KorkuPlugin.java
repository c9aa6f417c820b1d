/*
 * Bootstraps the horror-mode plugin for Bukkit. onEnable records a static instance, writes the
 * default config, builds the four managers, registers three listeners and the korku command, then
 * starts the atmosphere and monster tasks. Listeners and the command receive the plugin and reach
 * managers through the getters, so every manager must exist before any event or command arrives.
 * onDisable clears monsters and stops the atmosphere task.
 */
package com.sylalin;

import com.sylalin.commands.KorkuCommand;
import com.sylalin.listeners.AtmosferListener;
import com.sylalin.listeners.JumpScareListener;
import com.sylalin.listeners.StoryListener;
import com.sylalin.managers.AtmosferManager;
import com.sylalin.managers.CanavarManager;
import com.sylalin.managers.JumpScareManager;
import com.sylalin.managers.StoryManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Korku Modu Plugin - ANA SINIF
 * <p>
 * Minecraft için korku temalı plugin:
 * - Çok adımlı hikaye sistemi
 * - Jump scare sistemi (3 seviye)
 * - Ortam sesleri ve zamanlanmış korku olayları
 */
public class KorkuPlugin extends JavaPlugin {

    /**
     * Assigned at the start of onEnable; getInstance returns null until then.
     */
    private static KorkuPlugin instance;

    private StoryManager storyManager;
    private JumpScareManager jumpScareManager;
    private AtmosferManager atmosferManager;
    private CanavarManager canavarManager;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        // Manager'lari baslat
        this.storyManager = new StoryManager(this);
        this.jumpScareManager = new JumpScareManager(this);
        this.atmosferManager = new AtmosferManager(this);
        this.canavarManager = new CanavarManager(this);

        // Listener'lari register et
        getServer().getPluginManager().registerEvents(new StoryListener(this), this);
        // Registered only after all four managers are assigned, because handlers fetch them
        // through the getters as soon as events fire.
        getServer().getPluginManager().registerEvents(new JumpScareListener(this), this);
        getServer().getPluginManager().registerEvents(new AtmosferListener(this), this);

        // Komutlari kaydet
        getCommand("korku").setExecutor(new KorkuCommand(this));

        // Korku Modu dongusunu baslat
        atmosferManager.startAtmosferTask();
        // Started last, once config, managers and listeners are in place.
        canavarManager.startCanavarTask();

        getLogger().info("§4[SylaLin] §cKaranlık uyanıyor... Plugin aktif!");
    }

    @Override
    public void onDisable() {
        // Null checks cover an onEnable that stopped before these managers were assigned.
        if (canavarManager != null) canavarManager.temizle();
        if (atmosferManager != null) atmosferManager.durdur();
        getLogger().info("§4[SylaLin] §7Karanlık uyuyor...");
    }

    // --- GETTER'LAR ---

    public static KorkuPlugin getInstance() { return instance; }
    /**
     * Each getter returns the manager built in onEnable, or null before onEnable has run.
     */
    public StoryManager getStoryManager() { return storyManager; }
    public JumpScareManager getJumpScareManager() { return jumpScareManager; }
    public AtmosferManager getAtmosferManager() { return atmosferManager; }
    public CanavarManager getCanavarManager() { return canavarManager; }
}
