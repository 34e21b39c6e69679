// Stand-in for the Bukkit API: repeating tasks run on the stand-in server's ticks. Not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static class Task {
        final Runnable runnable;
        long next;
        final long period;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private long tick;
    private int lastId;

    /** The task runs first after delay ticks, then every period ticks. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(++lastId, new Task(runnable, tick + delay, period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void cancelAllTasks() {
        tasks.clear();
    }

    public boolean isQueued(int id) {
        return tasks.containsKey(id);
    }

    /** Called by the server once a tick: runs each task that is due and not cancelled meanwhile. */
    public void tick() {
        tick++;
        for (Task task : new ArrayList<Task>(tasks.values())) {
            if (task.next <= tick && tasks.containsValue(task)) {
                task.next = tick + task.period;
                task.runnable.run();
            }
        }
    }
}
