// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// Driven by the host one tick at a time; a delay of 0 runs on the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    private BukkitTask add(Consumer<BukkitTask> work, long delay, long period) {
        BukkitTask task = new BukkitTask(work, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable work, long delay) {
        return add(t -> work.run(), delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable work, long delay, long period) {
        return add(t -> work.run(), delay, period);
    }

    public void runTaskTimer(JavaPlugin plugin, Consumer<BukkitTask> work, long delay, long period) {
        add(work, delay, period);
    }

    /** Runs one tick: every task due by now, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.due > tick) continue;
            task.work.accept(task);
            if (task.period > 0) task.due = tick + task.period;
            else task.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    public void cancelTasks() {
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
    }
}
