// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.block;

import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Biome getBiome() {
        return world.getBiome();
    }

    public int getTypeId() {
        return world.getBlockTypeIdAt(x, y, z);
    }

    public int getY() {
        return y;
    }

    public Block getRelative(BlockFace face) {
        return new Block(world, x + face.modX, y + face.modY, z + face.modZ);
    }
}
