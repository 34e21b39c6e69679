/*
 * Serves as the plugin entry point. onEnable prepares config.yml, then builds the shared
 * Configuration, Check and PlayerListener in that order and publishes them through static fields.
 * The order matters because the Check and PlayerListener constructors copy the statics assigned
 * before them. players maps a player's entity id to the id of that player's repeating task, and
 * onDisable cancels every task this plugin scheduled.
 */
package com.solvadex.realbiomes;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class RealBiomes extends JavaPlugin {

    public static Configuration config;
    public static RealBiomes plugin;
    public static final Logger log = Logger.getLogger("Minecraft");
    public static Check check;
    public static PlayerListener listener;
    // player id vs task id
    public HashMap<Integer, Integer> players;

    public RealBiomes() {
    }

    @Override
    public void onEnable() {
        plugin = this;
        LoadConfig();
        config = new Configuration(this);
        check = new Check();
        // Initial capacity is the server's player limit plus one, enough for one entry per online
        // player.
        players = new HashMap<Integer, Integer>(getServer().getMaxPlayers() + 1);

        listener = new PlayerListener(this);
        getServer().getPluginManager().registerEvents(listener, this);

        log.log(Level.INFO, "[RealBiomes] Enabled!");
    }

    @Override
    public void onDisable() {
        getServer().getScheduler().cancelAllTasks();
        log.log(Level.INFO, "[RealBiomes] Disabled!");
    }

    private void LoadConfig() {
        PluginDescriptionFile pdfFile = this.getDescription();
        // The backup name embeds the version string found in the current config, or "old" when it
        // has none.
        File oldConfigFile = new File("plugins/RealBiomes/config" + "_" + this.getConfig().getString("version", "old") + ".yml");
        File configFile = new File("plugins/RealBiomes/config.yml");
        if (!configFile.exists()) {
            this.saveDefaultConfig();
            log.log(Level.INFO, "[RealBiomes] Default Config.yml copied.");
        }
        // On a version mismatch, the current config is saved under the backup name, and then
        // config.yml is replaced with the bundled default. If the backup fails, config.yml is kept.
        if (!pdfFile.getVersion().equals(this.getConfig().getString("version"))) {
            log.log(Level.INFO, "[RealBiomes] Version of config file doesn't match with current plugin version.");
            this.getConfig().getDefaults();
            try {
                this.getConfig().save(oldConfigFile);
                log.log(Level.INFO, "[RealBiomes] Config version: " + this.getConfig().getString("version"));
                log.log(Level.INFO, "[RealBiomes] Plugin version: " + pdfFile.getVersion());
                log.log(Level.INFO, "[RealBiomes] Old Config.yml saved.");
                configFile.delete();
                // config.yml is deleted first because saveDefaultConfig does not overwrite a file
                // that already exists.
                this.saveDefaultConfig();
            } catch (IOException ex) {
                log.log(Level.INFO, "[RealBiomes] Saving of old config file failed. " + ex.getMessage());
            }
        }
        // Reads config.yml again now that it is in place, so the sets it holds are loaded.
        this.reloadConfig();
    }
}
