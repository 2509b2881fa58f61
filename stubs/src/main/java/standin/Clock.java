// Part of the stand-in hosts (not served): their scheduler, whose time is counted, not slept.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/** In milliseconds on the proxy, in ticks on the server. */
public class Clock implements TaskScheduler, BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	public class Task implements ScheduledTask, BukkitTask {

		private final Runnable task;
		private final long period;
		private long due;

		Task(Runnable task, long delay, long period) {
			this.task = task;
			this.due = now + delay;
			this.period = period;
		}

		/**
		 * Bungee tasks report an id; this stub throws instead.
		 */
		public int getId() {
			throw new UnsupportedOperationException();
		}

		public Plugin getOwner() {
			throw new UnsupportedOperationException();
		}

		public Runnable getTask() {
			return task;
		}

		public void cancel() {
			tasks.remove(this);
		}
	}

	public void advance(long time) {
		long end = now + time;
		// Tasks run only here, on the caller's thread, earliest due first; Bungee runs them on its
		// own threads in real time, Bukkit on its main thread each tick.
		for (Task next; (next = tasks.stream().filter(task -> task.due <= end).min((a, b) -> Long.compare(a.due, b.due)).orElse(null)) != null;) {
			now = next.due;
			if (next.period > 0) {
				next.due += next.period;
			} else {
				tasks.remove(next);
			}
			next.task.run();
		}
		now = end;
	}

	private Task add(Runnable task, long delay, long period) {
		Task added = new Task(task, delay, period);
		tasks.add(added);
		return added;
	}

	public Task runTaskTimer(org.bukkit.plugin.Plugin plugin, Runnable task, long delay, long period) {
		return add(task, delay, period);
	}

	public Task schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
		return add(task, unit.toMillis(delay), -1);
	}

	public Task schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
		return add(task, unit.toMillis(delay), unit.toMillis(period));
	}

	public void cancel(int id) {
		throw new UnsupportedOperationException();
	}

	public void cancel(ScheduledTask task) {
		throw new UnsupportedOperationException();
	}

	public int cancel(Plugin owner) {
		throw new UnsupportedOperationException();
	}

	public ScheduledTask runAsync(Plugin owner, Runnable task) {
		throw new UnsupportedOperationException();
	}

	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
