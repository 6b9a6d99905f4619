package unnamed;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;

/** The main window's timer: it counts in steps of an interval of its time unit, and the window's time range follows it. */
public class TimerControl {

	private final MainFrame3 window;

	private final Timer timer;

	private int interval = 1;

	private TimeUnit2 timeUnit = TimeUnit2.SECONDS;

	private long elapsedMillis;

	private final Set<Entry> updating = new HashSet<>();

	public TimerControl(MainFrame3 window) {
		this.window = window;
		this.timer = new Timer(stepMillis(), e -> tick());
	}

	private int stepMillis() {
		return (int) Math.max(1, Math.min(Integer.MAX_VALUE, TimeUnit2.toMillis(interval, timeUnit)));
	}

	/** One step: the count goes on, and the window's time range follows unless entries are being changed. */
	void tick() {
		elapsedMillis += stepMillis();
		if (updating.isEmpty() && window != null) {
			window.updateTimeRange();
		}
	}

	public void setInterval(int interval) {
		this.interval = interval;
		timer.setDelay(stepMillis());
	}

	public void setTimeUnit(TimeUnit2 timeUnit) {
		this.timeUnit = timeUnit;
		timer.setDelay(stepMillis());
	}

	public void start() {
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	/** Whether the timer counts. */
	public boolean isActive() {
		return timer.isRunning();
	}

	/** The time counted, in milliseconds. */
	public long getElapsedMillis() {
		return elapsedMillis;
	}

	/** Holds the window's time range while an entry's items change. */
	public void beginUpdate(Entry entry) {
		updating.add(entry);
	}

	public void endUpdate(Entry entry) {
		updating.remove(entry);
	}

	/** Counts a number of steps on (or back, for a negative number; never below 0); the window's time range follows. */
	public void step(int steps) {
		elapsedMillis = Math.max(0, elapsedMillis + (long) steps * stepMillis());
		window.updateTimeRange();
	}

	/** Counts from 0 again; the window's time range follows. */
	public void reset() {
		elapsedMillis = 0;
		window.updateTimeRange();
	}
}
