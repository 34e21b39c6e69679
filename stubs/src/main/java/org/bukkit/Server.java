// Stand-in for the game server that loads Bukkit plug-ins: the host's part only, driven by console
// commands, with one world and its players. Not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private static final List<String> ARMOR = Arrays.asList("helm", "chest", "pants", "boots");
    private static final List<String> WEATHER = Arrays.asList("clear", "rain", "thunder");

    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** Loads plugins/*.jar from the working directory, then reads commands until stop or end of input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %5$s%n");
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.command(line == null ? "stop" : line));
    }

    /** Creates the plug-in that the loader's plugin.yml names, and enables it. */
    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(this, description);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one console command; false once stop has disabled the plug-ins. */
    public boolean command(String line) {
        String[] a = line.trim().split("\\s+");
        Player player = a.length > 1 ? players.get(a[1]) : null;
        try {
            switch (a[0]) {
                case "stop":
                    // Stop only calls onDisable here; in Bukkit, disabling a plug-in also cancels
                    // its tasks and unregisters its listeners.
                    for (JavaPlugin plugin : plugins) {
                        plugin.onDisable();
                    }
                    return false;
                case "join":
                    // Every player joins at the fixed spot 0.5 64 0.5, not at a world spawn as in
                    // the game.
                    player = new Player(a[1], new Location(world, 0.5, 64, 0.5));
                    players.put(a[1], player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    break;
                case "quit":
                    players.remove(player.getName());
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    break;
                case "gamemode":
                    player.setGameMode(GameMode.valueOf(a[2].toUpperCase()));
                    break;
                case "tp":
                    player.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
                    break;
                case "hold":
                    player.setItemInHand(new ItemStack(Integer.parseInt(a[2])));
                    break;
                case "wear":
                    int id = Integer.parseInt(a[3]);
                    player.getInventory().armor[ARMOR.indexOf(a[2])] = id == 0 ? null : new ItemStack(id);
                    break;
                case "setblock":
                    world.setBlockTypeIdAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                    break;
                case "biome":
                    world.setBiome(Biome.valueOf(a[1].toUpperCase()));
                    break;
                case "time":
                    world.setTime(Long.parseLong(a[1]));
                    break;
                case "weather":
                    int weather = WEATHER.indexOf(a[1]);
                    if (weather < 0) {
                        throw new IllegalArgumentException("no weather " + a[1]);
                    }
                    pluginManager.callEvent(new WeatherChangeEvent(weather > 0));
                    pluginManager.callEvent(new ThunderChangeEvent(weather > 1));
                    break;
                case "wait":
                    for (int tick = 20 * Integer.parseInt(a[1]); tick > 0; tick--) {
                        world.setTime((world.getTime() + 1) % 24000);
                        scheduler.tick();
                    }
                    break;
                case "status":
                    for (Player online : players.values()) {
                        System.out.println(online.getName() + " health " + online.getHealth() + " food " + online.getFoodLevel());
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown command");
            }
        } catch (RuntimeException e) {
            System.out.println("Error in '" + line + "': " + e);
        }
        return true;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /**
     * A fixed 20 here; Bukkit returns the server's configured player limit.
     */
    public int getMaxPlayers() {
        return 20;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
