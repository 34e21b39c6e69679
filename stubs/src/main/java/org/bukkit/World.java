// Stand-in for the Bukkit API: one world with its time, one biome for all of it, and block type ids
// by position (0, air, where nothing was set). Not the real one.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;

public class World {

    private long time;
    private Biome biome = Biome.PLAINS;
    private final Map<List<Integer>, Integer> blocks = new HashMap<List<Integer>, Integer>();

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Biome getBiome() {
        return biome;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    public int getBlockTypeIdAt(int x, int y, int z) {
        Integer id = blocks.get(Arrays.asList(x, y, z));
        return id == null ? 0 : id;
    }

    public void setBlockTypeIdAt(int x, int y, int z, int id) {
        blocks.put(Arrays.asList(x, y, z), id);
    }
}
