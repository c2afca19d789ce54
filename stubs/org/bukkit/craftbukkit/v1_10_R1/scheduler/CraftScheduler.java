// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.scheduler.CraftScheduler: tasks run by ticks on the ticking thread (async ones too), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
	private final class CraftTask implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable task;
		final long period;
		final boolean sync;
		long nextRun;
		volatile boolean cancelled;

		CraftTask(Plugin owner, Runnable task, long delay, long period, boolean sync) {
			this.id = nextId++;
			this.owner = owner;
			this.task = task;
			this.period = period == 0 ? 1 : period < -1 ? -1 : period;
			this.sync = sync;
			this.nextRun = currentTick + Math.max(1, delay);
		}

		@Override
		public int getTaskId() { return id; }

		@Override
		public Plugin getOwner() { return owner; }

		@Override
		public boolean isSync() { return sync; }

		@Override
		public void cancel() { cancelTask(id); }
	}

	private final List<CraftTask> tasks = new ArrayList<>();
	private long currentTick;
	private int nextId = 1;

	/** Stand-in only: the ticks run so far. */
	public synchronized long getCurrentTick() { return currentTick; }

	/**
	 * Stand-in only (the server's heartbeat): advances one tick and runs every task that is due,
	 * in order of due tick then task id. A task scheduled with delay 0 or 1 runs on the next tick.
	 * An exception from a task is printed and the next task runs.
	 */
	public void tick() {
		List<CraftTask> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			for (CraftTask t : tasks) {
				if (!t.cancelled && t.nextRun <= currentTick) due.add(t);
			}
			due.sort(Comparator.<CraftTask>comparingLong(t -> t.nextRun).thenComparingInt(t -> t.id));
		}
		for (CraftTask t : due) {
			if (t.cancelled) continue;
			try {
				t.task.run();
			} catch (Throwable ex) {
				// Printed to System.err; CraftBukkit logs it at WARNING level through the owning
				// plugin's logger.
				System.err.println("Task #" + t.id + " for " + t.owner + " generated an exception");
				ex.printStackTrace();
			}
			synchronized (this) {
				if (t.period > 0 && !t.cancelled) t.nextRun = currentTick + t.period;
				else t.cancelled = true;
			}
		}
		synchronized (this) {
			tasks.removeIf(t -> t.cancelled);
		}
	}

	private synchronized CraftTask schedule(Plugin plugin, Runnable task, long delay, long period, boolean sync) {
		if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
		if (task == null) throw new IllegalArgumentException("Task cannot be null");
		CraftTask t = new CraftTask(plugin, task, delay, period, sync);
		tasks.add(t);
		return t;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, true).id; }

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, period, true).id; }

	@Override
	public synchronized void cancelTask(int taskId) {
		for (CraftTask t : tasks) {
			if (t.id == taskId) t.cancelled = true;
		}
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		for (CraftTask t : tasks) {
			if (t.owner == plugin) t.cancelled = true;
		}
	}

	@Override
	public synchronized void cancelAllTasks() {
		for (CraftTask t : tasks) t.cancelled = true;
	}

	@Override
	public synchronized boolean isQueued(int taskId) {
		for (CraftTask t : tasks) {
			if (t.id == taskId && !t.cancelled) return true;
		}
		return false;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, true); }

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, false); }

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, true); }

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, false); }

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, period, true); }

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, period, false); }
}
