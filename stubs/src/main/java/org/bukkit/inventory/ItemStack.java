// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.inventory;

public class ItemStack {

    private final int typeId;

    public ItemStack(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
