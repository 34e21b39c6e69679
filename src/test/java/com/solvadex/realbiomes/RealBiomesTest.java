package com.solvadex.realbiomes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives RealBiomes through the stand-in server as its main does: load and enable, then console
 * commands. Runs in target/run, where the server's plugins/ folder lands.
 */
public class RealBiomesTest {

    private static final File DIR = new File("plugins/RealBiomes");
    private static final File CONFIG = new File(DIR, "config.yml");
    /**
     * With 1 and 1, a check falls at the end of each wait 1, the first on tick 20.
     */
    private static final String SETTINGS = "version: '1.0'\nStartDelay: 1\nDelay: 1\n";
    private static final String NONE = "{Damage: 0.0, Hunger: 0.0}";
    private static final String NO_IDS = "{Ids: [], Damage: [], Hunger: []}";

    private final List<String> log = new ArrayList<String>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Server server;

    @Before
    public void setUp() {
        DIR.mkdirs();
        // The empty config_0.9.yml directory that one test creates is deleted here too.
        for (File file : DIR.listFiles()) {
            file.delete();
        }
        // The logger is static, so tearDown has to remove the handler, or earlier tests' handlers
        // stay attached.
        RealBiomes.log.addHandler(handler);
    }

    @After
    public void tearDown() {
        RealBiomes.log.removeHandler(handler);
    }

    /** Writes config.yml unless it is null, then loads and enables the plug-in and runs the commands. */
    private void start(String config, String... commands) throws Exception {
        if (config != null) {
            Files.write(CONFIG.toPath(), config.getBytes("UTF-8"));
        }
        // An earlier start's tasks stay on the old server, whose scheduler nothing ticks again.
        server = new Server();
        server.load(getClass().getClassLoader());
        run(commands);
    }

    private void run(String... commands) {
        for (String command : commands) {
            server.command(command);
        }
    }

    /** Set n for any biome all day, all its values 0 but for the given keys. */
    private static String set(int n, String keys) {
        Map<String, Object> set = new Yaml().load("{Biomes: [Any], Time: [0, 23999], Base: " + NONE + ", Weather: {Sun: " + NONE
                + ", Rain: " + NONE + ", Storm: " + NONE + "}, Roof: {Height: 0, Damage: 0.0, Hunger: 0.0}, Near: {Radius: 0, "
                + "Ids: [], Damage: [], Hunger: []}, Armor: {Helm: " + NO_IDS + ", Chest: " + NO_IDS + ", Pants: " + NO_IDS
                + ", Boots: " + NO_IDS + "}, Hands: " + NO_IDS + "}");
        // putAll replaces whole top-level entries, so a given Base must carry both Damage and
        // Hunger.
        set.putAll(new Yaml().<Map<String, Object>>load("{" + keys + "}"));
        // Each dump ends on a line break, so sets with distinct n can be appended after SETTINGS.
        return new Yaml().dump(Collections.singletonMap("Set" + n, set));
    }

    /** Health and food of player A. */
    private void assertPlayer(int health, int food) {
        Player player = server.getPlayer("A");
        assertEquals(health, player.getHealth());
        assertEquals(food, player.getFoodLevel());
    }

    private byte[] bundledConfig() throws Exception {
        return getClass().getResourceAsStream("/config.yml").readAllBytes();
    }

    @Test
    public void firstStartCopiesTheDefaultConfigLogsEnabledAndLoadsItsSets() throws Exception {
        start(null);
        assertArrayEquals(bundledConfig(), Files.readAllBytes(CONFIG.toPath()));
        assertTrue(log.contains("[RealBiomes] Enabled!"));
        // Set1, the desert by day: 1.0 base + 1.0 sun + 0.5 bare head, and 1.0 hunger.
        run("biome desert", "time 6000", "join A", "wait 10");
        assertPlayer(18, 19);
    }

    @Test
    public void configOfAnotherVersionIsSavedAsBackupAndReplacedByTheDefault() throws Exception {
        start("version: '0.9'\nEnable: false\n");
        // The old file is kept as config_<its version>.yml.
        assertTrue(new String(Files.readAllBytes(new File(DIR, "config_0.9.yml").toPath()), "UTF-8").contains("Enable: false"));
        assertArrayEquals(bundledConfig(), Files.readAllBytes(CONFIG.toPath()));
        // A backup that can't be written leaves config.yml as it was.
        new File(DIR, "config_0.9.yml").delete();
        // A directory at that name makes writing the backup fail.
        new File(DIR, "config_0.9.yml").mkdir();
        start("version: '0.9'\nEnable: false\n");
        assertEquals("version: '0.9'\nEnable: false\n", new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8"));
    }

    @Test
    public void joinSchedulesTheCheckAndQuitCancelsIt() throws Exception {
        start(null, "join Steve");
        // players maps each entity id to its task id.
        int task = RealBiomes.plugin.players.get(server.getPlayer("Steve").getEntityId());
        assertTrue(server.getScheduler().isQueued(task));
        server.command("quit Steve");
        assertFalse(server.getScheduler().isQueued(task));
    }

    @Test
    public void stopCancelsEveryTask() throws Exception {
        start(null, "join Steve", "join Alex");
        // Copied before stop so the ids survive whatever onDisable does to the map.
        List<Integer> tasks = new ArrayList<Integer>(RealBiomes.plugin.players.values());
        server.command("stop");
        for (int task : tasks) {
            assertFalse(server.getScheduler().isQueued(task));
        }
    }

    @Test
    public void checkDealsBaseDamageAndHungerAfterStartDelayThenEveryDelay() throws Exception {
        // The leading line break keeps StartDelay at 1. The check at tick 20 gives 18 and 19, the
        // next comes at tick 60, so only the third wait lowers them to 16 and 18.
        start(SETTINGS.replace("\nDelay: 1", "\nDelay: 2") + set(1, "Base: {Damage: 2.0, Hunger: 1.0}"), "join A", "wait 1");
        assertPlayer(18, 19);
        run("wait 1");
        assertPlayer(18, 19);
        run("wait 1");
        assertPlayer(16, 18);
    }

    @Test
    public void timeBoundsAreInclusiveAndASetWithoutIntervalsNeverMatches() throws Exception {
        // Checks see time 20, 40 and 60: both bounds count for 1 each, 60 is outside, and Set2's
        // empty Time never adds its 4.
        start(SETTINGS + set(1, "Time: [20, 40], Base: {Damage: 1.0, Hunger: 0.0}") + set(2, "Time: [], Base: {Damage: 4.0, Hunger: 0.0}"),
                "time 0", "join A", "wait 1");
        assertPlayer(19, 20);
        run("wait 1");
        assertPlayer(18, 20);
        run("wait 1");
        assertPlayer(18, 20);
    }

    @Test
    public void setsMatchListedBiomesOrAnyAndStackEachWithItsOwnValues() throws Exception {
        // A forest takes Set1 (1, 1) and Set2 on Any (2, 0) but not Set3, which gives 17 and 19.
        start(SETTINGS + set(1, "Biomes: [DESERT, FOREST], Base: {Damage: 1.0, Hunger: 1.0}") + set(2, "Base: {Damage: 2.0, Hunger: 0.0}")
                + set(3, "Biomes: [TAIGA], Base: {Damage: 4.0, Hunger: 4.0}"), "biome forest", "join A", "wait 1");
        assertPlayer(17, 19);
    }

    @Test
    public void stormOverRainOverSun() throws Exception {
        // Sun's 1 leaves 19, then Rain alone takes 2 to leave 17, and Storm alone takes 4 to leave
        // 13.
        start(SETTINGS + set(1, "Weather: {Sun: {Damage: 1.0, Hunger: 0.0}, Rain: {Damage: 2.0, Hunger: 0.0}, Storm: {Damage: 4.0, Hunger: 0.0}}"),
                "join A", "wait 1");
        assertPlayer(19, 20);
        run("weather rain", "wait 1");
        assertPlayer(17, 20);
        run("weather thunder", "wait 1");
        assertPlayer(13, 20);
    }

    @Test
    public void roofCountsWithinHeightAboveTheFeetOnly() throws Exception {
        // Feet in y 64 put Height 3 at 65 to 67: the block at 67 costs 1, then blocks at 64 and 68
        // lie outside.
        start(SETTINGS + set(1, "Roof: {Height: 3, Damage: 1.0, Hunger: 0.0}"), "setblock 0 67 0 1", "join A", "wait 1");
        assertPlayer(19, 20);
        run("setblock 0 67 0 0", "setblock 0 64 0 1", "setblock 0 68 0 1", "wait 1");
        assertPlayer(19, 20);
    }

    @Test
    public void nearCountsListedBlocksInTheCubeOfSideTwiceRadius() throws Exception {
        // The player stands at 0.5 64 0.5: Radius 2 scans x and z from -2 to 1 and y from 62 to 65.
        start(SETTINGS + set(1, "Near: {Radius: 2, Ids: [8, 9], Damage: [1.0, 2.0], Hunger: [0.0, 0.0]}"),
                "setblock -2 62 -2 8", "setblock 1 65 1 9", "setblock 2 64 0 8", "setblock 0 64 -3 9", "setblock 0 66 0 8",
                "join A", "wait 1");
        // Only the 8 at -2 62 -2 (1.0) and the 9 at 1 65 1 (2.0) lie inside: 3 damage, 17 left.
        assertPlayer(17, 20);
    }

    @Test
    public void armourMatchesABareSlotAsZeroAndOnlyTheFirstHeldItemMatchCounts() throws Exception {
        start(SETTINGS + set(1, "Armor: {Helm: {Ids: [0], Damage: [1.0], Hunger: [0.0]}, Chest: {Ids: [299], Damage: [2.0], Hunger: [0.0]}, "
                + "Pants: " + NO_IDS + ", Boots: {Ids: [301], Damage: [8.0], Hunger: [0.0]}}, Hands: {Ids: [267, 267], Damage: [4.0, 8.0], Hunger: [0.0, 0.0]}"),
                "join A", "wear A chest 299", "hold A 267", "wait 1");
        // The bare helmet as id 0 gives 1, chest 299 gives 2, the unworn boots nothing, and the
        // first 267 entry 4: 7 damage, 13 left.
        assertPlayer(13, 20);
    }

    @Test
    public void creativeIsSparedUnlessCreativeDamageAndNobodyWhenDisabled() throws Exception {
        String hurt = set(1, "Base: {Damage: 1.0, Hunger: 1.0}");
        start(SETTINGS + hurt, "join A", "gamemode A creative", "wait 1");
        assertPlayer(20, 20);
        // Each start rewrites config.yml and makes a new server and player A, both back at 20 and
        // 20.
        start(SETTINGS + "CreativeDamage: true\n" + hurt, "join A", "gamemode A creative", "wait 1");
        assertPlayer(19, 19);
        start(SETTINGS + "Enable: false\n" + hurt, "join A", "wait 1");
        assertPlayer(20, 20);
    }

    @Test
    public void sumsAreTruncatedAndClampedAtZero() throws Exception {
        // Added together, damage 1.9 - 3.0 would drop below zero; 19 and 19 show each set taken
        // alone, where 1.9 truncates to 1 and -3.0 clamps to 0.
        start(SETTINGS + set(1, "Base: {Damage: 1.9, Hunger: -3.0}") + set(2, "Base: {Damage: -3.0, Hunger: 1.9}"), "join A", "wait 1");
        assertPlayer(19, 19);
    }
}
