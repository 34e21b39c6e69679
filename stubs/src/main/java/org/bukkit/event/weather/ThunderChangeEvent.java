// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.event.weather;

public class ThunderChangeEvent {

    private final boolean to;

    public ThunderChangeEvent(boolean to) {
        this.to = to;
    }

    public boolean toThunderState() {
        return to;
    }
}
