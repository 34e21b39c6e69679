/*
 * Computes per-set modifiers for one player from the loaded configuration. It checks whether the
 * world time falls in a set's intervals, how much damage and hunger the held item, worn armor and
 * nearby blocks add, and whether a block sits overhead. Every method except the static biome
 * lookup takes a set index k, which selects entry k of each per-set list or array, so k must be
 * below the number of loaded sets. Results come back as two-element arrays of damage, then hunger,
 * which PlayerListener adds to the other factors.
 */
package com.solvadex.realbiomes;

import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Check {

    /**
     * Copied from the static RealBiomes.config when the object is built, so the configuration must
     * be assigned before a Check is created.
     */
    private Configuration config;

    public Check() {
        this.config = RealBiomes.config;
    }

    public static Biome biome(Player player) {
        return player.getLocation().getBlock().getBiome();
    }

    /**
     * Both interval ends are inclusive: with intervals [0,6000] and [18000,24000], time 6000
     * matches and 6001 does not. A set with no intervals never matches.
     */
    public boolean time(int time, int k) {
        for (int i = 0; i < config.time.get(k).length; i++) {
            if (config.time.get(k)[i][0] <= time && time <= config.time.get(k)[i][1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first matching id wins, and its damage and hunger come from the same position in the
     * parallel lists. An item that isn't listed gives {0, 0}.
     */
    public double[] arms(Player player, int k) {
        int t = player.getItemInHand().getTypeId();
        for (int i = 0; i < config.hands.get(k).length; i++) {
            if (config.hands.get(k)[i] == t) {
                return new double[]{config.handsdamage.get(k)[i], config.handstamina.get(k)[i]};
            }
        }
        return new double[]{0, 0};
    }

    /**
     * An empty armor slot counts as id 0. Unlike arms, each slot adds every entry whose id
     * matches, so an id listed twice counts twice. If one slot's loop throws, what it had already
     * added is kept and the remaining slots still run.
     */
    public double[] clothes(Player player, int k) {
        double d = 0;
        double s = 0;

        ItemStack Helm = player.getInventory().getHelmet();
        int helm = Helm != null ? Helm.getTypeId() : 0;
        ItemStack Chest = player.getInventory().getChestplate();
        int chest = Chest != null ? Chest.getTypeId() : 0;
        ItemStack Pants = player.getInventory().getLeggings();
        int pants = Pants != null ? Pants.getTypeId() : 0;
        ItemStack Boots = player.getInventory().getBoots();
        int boots = Boots != null ? Boots.getTypeId() : 0;

        try {
            for (int i = 0; i < config.helms.get(k).length; i++) {
                if (config.helms.get(k)[i] == helm) {
                    d += config.helmsdamage.get(k)[i];
                    s += config.helmstamina.get(k)[i];
                }
            }
        } catch (Exception e) {
        }

        try {
            for (int i = 0; i < config.chests.get(k).length; i++) {
                if (config.chests.get(k)[i] == chest) {
                    d += config.chestsdamage.get(k)[i];
                    s += config.cheststamina.get(k)[i];
                }
            }
        } catch (Exception e) {
        }

        try {
            for (int i = 0; i < config.pants.get(k).length; i++) {
                if (config.pants.get(k)[i] == pants) {
                    d += config.pantsdamage.get(k)[i];
                    s += config.pantstamina.get(k)[i];
                }
            }
        } catch (Exception e) {
        }

        try {
            for (int i = 0; i < config.boots.get(k).length; i++) {
                if (config.boots.get(k)[i] == boots) {
                    d += config.bootsdamage.get(k)[i];
                    s += config.bootstamina.get(k)[i];
                }
            }
        } catch (Exception e) {
        }
        return new double[]{d, s};
    }

    /**
     * Scans a cube 2*radius blocks on each side: with radius 2 and a player x of 10.5, x becomes
     * 12.5 and ix runs 8.5, 9.5, 10.5, 11.5. Each block adds only its first matching entry, but
     * every matching block in the cube adds again.
     */
    public double[] near(Player player, int k) {
        Location PlayerPosition = player.getLocation();
        double d = 0;
        double s = 0;

        int radius = config.nearradius[k];
        double x = PlayerPosition.getX() + radius;
        double y = PlayerPosition.getY() + radius;
        double z = PlayerPosition.getZ() + radius;
        radius = 2 * radius;

        for (double iy = y - radius; iy < y; iy++) {
            for (double ix = x - radius; ix < x; ix++) {
                for (double iz = z - radius; iz < z; iz++) {
                    Location NewLocation = new Location(PlayerPosition.getWorld(), ix, iy, iz);
                    int id = NewLocation.getBlock().getTypeId();
                    for (int i = 0; i < config.near.get(k).length; i++) {
                        if (config.near.get(k)[i] == id) {
                            d += config.neardamage.get(k)[i];
                            s += config.nearstamina.get(k)[i];
                            break;
                        }
                    }
                }
            }
        }
        return new double[]{d, s};
    }

    /**
     * Inspects the blocks from one above the player's block up to config.roof[k] above it, and any
     * block whose type id isn't 0 counts as a roof. With height 3 at y 64, blocks 65 to 67 are
     * checked. A height of 0 or less checks nothing and gives false.
     */
    public boolean roof(Player player, int k) {
        Block PlayerBlock = player.getLocation().getBlock();
        int height = PlayerBlock.getY();
        int maxheight = config.roof[k];

        maxheight += height;
        for (; height < maxheight; height++) {
            PlayerBlock = PlayerBlock.getRelative(BlockFace.UP);
            if (PlayerBlock.getTypeId() != 0) {
                return true;
            }
        }
        return false;
    }
}
