// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.scheduler;

import java.util.function.Consumer;

public class BukkitTask {
    final Consumer<BukkitTask> work;
    final long period;
    long due;
    private boolean cancelled;

    BukkitTask(Consumer<BukkitTask> work, long due, long period) {
        this.work = work;
        this.due = due;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
