// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {

    private static int lastEntityId;

    private final String name;
    private final int entityId = ++lastEntityId;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private ItemStack itemInHand = new ItemStack(0);
    private final PlayerInventory inventory = new PlayerInventory();
    private int health = 20;
    private int foodLevel = 20;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public int getEntityId() {
        return entityId;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public int getHealth() {
        return health;
    }

    /**
     * Only lowers health, floored at 0, unlike Bukkit's damage, which goes through the game's own
     * damage handling.
     */
    public void damage(int amount) {
        health = Math.max(0, health - amount);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
