// Stand-in for the Bukkit API: runs repeating tasks as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<long[]> dueAndPeriod = new ArrayList<>();
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		dueAndPeriod.add(new long[] {tick + delay, period});
		return tasks.size();
	}

	/** One tick: every task that falls due runs. */
	public void tick() {
		for (int i = 0; i < tasks.size(); i++) {
			long[] timing = dueAndPeriod.get(i);
			if (tick >= timing[0]) {
				timing[0] += timing[1];
				tasks.get(i).run();
			}
		}
		tick++;
	}
}
