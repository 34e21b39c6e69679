// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.event;

public interface Listener {
}
