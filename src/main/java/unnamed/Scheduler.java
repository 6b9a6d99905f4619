package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/** Runs tasks on the Swing thread after a delay; a task asked for again while it waits is run once. */
public final class Scheduler {

	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});

	private static final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

	private Scheduler() {
	}

	/**
	 * Runs the task delayNanos from now. Asked for again while it waits, it waits anew (from the new request) unless
	 * it is due within graceMillis, in which case the waiting run stands.
	 */
	public static void schedule(Runnable task, long delayNanos, long graceMillis) {
		ScheduledFuture<?> waiting = pending.get(task);
		if (waiting != null && !waiting.isDone()) {
			if (waiting.getDelay(TimeUnit.MILLISECONDS) <= graceMillis) {
				return;
			}
			waiting.cancel(false);
		}
		pending.put(task, timer.schedule(() -> {
			pending.remove(task);
			SwingUtilities.invokeLater(task);
		}, delayNanos, TimeUnit.NANOSECONDS));
	}

	/** Runs the task delayMillis from now, unless it is waiting already. */
	public static void schedule(Runnable task, long delayMillis) {
		schedule(task, TimeUnit.MILLISECONDS.toNanos(delayMillis), delayMillis);
	}
}
