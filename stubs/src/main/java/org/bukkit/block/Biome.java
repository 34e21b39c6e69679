// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.block;

public enum Biome {
    PLAINS, DESERT, FOREST, TAIGA, SWAMPLAND, JUNGLE, OCEAN, ICE_PLAINS
}
