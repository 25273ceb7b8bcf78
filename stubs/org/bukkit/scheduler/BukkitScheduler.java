// Stand-in for the Bukkit API: runs repeating tasks as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static final class RepeatingTask {
		final Runnable task;
		final long period;
		long due;

		RepeatingTask(Runnable task, long due, long period) {
			this.task = task;
			this.due = due;
			this.period = period;
		}
	}

	private final List<RepeatingTask> tasks = new ArrayList<>();
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new RepeatingTask(task, tick + delay, period));
		return tasks.size();
	}

	/** One tick: every task that falls due runs. */
	public void tick() {
		for (RepeatingTask repeating : tasks) {
			if (tick >= repeating.due) {
				repeating.due += repeating.period;
				repeating.task.run();
			}
		}
		tick++;
	}
}
