/*
 * Applies the configured damage and hunger to each online player on a repeating schedule. Joining
 * schedules a Task for the player and records its task id in plugin.players under the entity id;
 * quitting cancels that task and removes the entry. Weather and thunder events set one pair of
 * flags that every task and every world shares. Both flags start false and change only when such
 * an event fires. Each Task run walks every loaded set, and each set whose time and biome match
 * applies its own damage and hunger, so several sets can stack in one run.
 */
package com.solvadex.realbiomes;

import java.util.logging.Level;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class PlayerListener implements Listener {

    /**
     * Static, so every listener instance shares the plugin passed to the most recent constructor.
     */
    private static RealBiomes plugin;
    private Configuration config;
    private Check check;
    private boolean rain, storm;

    private class Task implements Runnable {

        public Player player;

        Task(Player player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Receive damage
            try {
                // Nothing happens unless Enable is on. Only survival players are affected, unless
                // CreativeDamage is on, in which case every game mode is.
                if (config.enable && (player.getGameMode().equals(GameMode.SURVIVAL)
                        || config.creative)) {

                    String biome = Check.biome(player).name();
                    if (config.debug) {
                        RealBiomes.log.log(Level.INFO, "[RealBiomes] " + player.getName() + " is now in " + biome);
                    }

                    // World time in ticks of the day, compared against each set's intervals by
                    // Check.time.
                    int time = (int) player.getWorld().getTime();
                    if (config.debug) {
                        RealBiomes.log.log(Level.INFO, "[RealBiomes] time is " + time);
                    }
                    
                    for (int k = 0; k < config.biomes.size(); k++) {
                        boolean t = check.time(time, k);
                        if (t) {
                            t=false;
                            // A set whose first biome entry is "Any" matches every biome.
                            // Otherwise the player's biome name must equal one of the entries
                            // exactly.
                            if (!"Any".equals(config.biomes.get(k)[0])) {
                                for (String s : config.biomes.get(k)) {
                                    t = (s.equals(biome));
                                    if (t) {
                                        break;
                                    }
                                }
                            } else {
                                t = true;
                            }
                            if (t) {
                                if (config.debug) {
                                    RealBiomes.log.log(Level.INFO, "[RealBiomes] Set is " + (k + 1));
                                }
                                boolean roof = check.roof(player, k);
                                // Storm takes precedence over rain, and rain over sun, since both
                                // flags can be true at once.
                                double weatherdamage = storm ? config.stormdamage[k] : rain ? config.raindamage[k] : config.sundamage[k];
                                double weatherstamina = storm ? config.stormstamina[k] : rain ? config.rainstamina[k] : config.sunstamina[k];
                                double[] near = check.near(player, k);
                                double[] clothes = check.clothes(player, k);
                                double[] arms = check.arms(player, k);
                                // The sum is truncated toward zero before clamping. For example,
                                // base 1.0, near 0.5, armor -0.3, weather 0.2 and no item or roof
                                // give 1.4, which becomes 1 damage. A sum of -0.5 truncates to 0.
                                int damage = (int) (config.basedamage[k] + near[0] + clothes[0] + weatherdamage + arms[0] + (roof ? config.roofdamage[k] : 0));
                                int stamina = (int) (config.basestamina[k] + near[1] + clothes[1] + weatherstamina + arms[1] + (roof ? config.roofstamina[k] : 0));
                                if (damage < 0) {
                                    damage = 0;
                                }
                                if (stamina < 0) {
                                    stamina = 0;
                                }
                                if (config.debug) {
                                    RealBiomes.log.log(Level.INFO, "[RealBiomes] damage " + damage + " to " + player.getName());
                                }
                                if (config.debug) {
                                    RealBiomes.log.log(Level.INFO, "[RealBiomes] hunger level down " + stamina + " to " + player.getName());
                                }
                                player.damage(damage);
                                // Lowers the food level by the whole-number stamina value once for
                                // every matching set on every run.
                                player.setFoodLevel(player.getFoodLevel() - stamina);
                            }
                        }
                    }
                    if (config.debug) {
                        RealBiomes.log.log(Level.INFO, "[RealBiomes] player " + player.getName() + " checked!");
                    }
                }
            } catch (Exception e) {
                // Any exception ends only the current run and is logged only when Debug is on; the
                // task stays scheduled for the next period.
                if (config.debug) {
                    RealBiomes.log.log(Level.INFO, "[RealBiomes] Error: " + e.fillInStackTrace());
                }
            }
        }
    }

    public PlayerListener(RealBiomes plugin) {
        PlayerListener.plugin = plugin;
        this.config = RealBiomes.config;
        this.check = RealBiomes.check;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The returned task id is stored so that onPlayerQuit can cancel this player's task.
        plugin.players.put(player.getEntityId(),
                plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Task(player),
                config.StartDelay * 20, config.Delay * 20));
        if (config.debug) {
            RealBiomes.log.log(Level.INFO, "[RealBiomes] player " + player.getName() + " catched!");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Integer entityId = event.getPlayer().getEntityId();
        // Cancels by the task id stored at join, before the map entry is removed.
        plugin.getServer().getScheduler().cancelTask(plugin.players.get(entityId));
        try {
            plugin.players.remove(entityId);
        } catch (Exception e) {
        }
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent e) {
        // toWeatherState is true when rain starts and false when it stops.
        rain = e.toWeatherState();
    }

    @EventHandler
    public void onThunderChange(ThunderChangeEvent e) {
        // toThunderState is true when thunder starts and false when it stops.
        storm = e.toThunderState();
    }
}
