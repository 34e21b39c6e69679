package com.solvadex.realbiomes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives RealBiomes through the stand-in server as its main does: load and enable, then console
 * commands. Runs in target/run, where the server's plugins/ folder lands.
 */
public class RealBiomesTest {

    private static final File DIR = new File("plugins/RealBiomes");
    private static final File CONFIG = new File(DIR, "config.yml");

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
        for (File file : DIR.listFiles()) {
            file.delete();
        }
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
        server = new Server();
        server.load(getClass().getClassLoader());
        for (String command : commands) {
            server.command(command);
        }
    }

    private byte[] bundledConfig() throws Exception {
        return getClass().getResourceAsStream("/config.yml").readAllBytes();
    }

    @Test
    public void firstStartCopiesTheDefaultConfigAndLogsEnabled() throws Exception {
        start(null);
        assertArrayEquals(bundledConfig(), Files.readAllBytes(CONFIG.toPath()));
        assertTrue(log.contains("[RealBiomes] Enabled!"));
    }

    @Test
    public void configOfAnotherVersionIsSavedAsBackupAndReplacedByTheDefault() throws Exception {
        start("version: '0.9'\nEnable: false\n");
        assertTrue(new String(Files.readAllBytes(new File(DIR, "config_0.9.yml").toPath()), "UTF-8").contains("Enable: false"));
        assertArrayEquals(bundledConfig(), Files.readAllBytes(CONFIG.toPath()));
    }

    @Test
    public void joinSchedulesTheCheckAndQuitCancelsIt() throws Exception {
        start(null, "join Steve");
        int task = RealBiomes.plugin.players.get(server.getPlayer("Steve").getEntityId());
        assertTrue(server.getScheduler().isQueued(task));
        server.command("quit Steve");
        assertFalse(server.getScheduler().isQueued(task));
    }

    @Test
    public void stopCancelsEveryTask() throws Exception {
        start(null, "join Steve", "join Alex");
        List<Integer> tasks = new ArrayList<Integer>(RealBiomes.plugin.players.values());
        server.command("stop");
        for (int task : tasks) {
            assertFalse(server.getScheduler().isQueued(task));
        }
    }
}
