package unnamed;

/** A task run away from the event thread, reporting its steps to a monitor. */
public abstract class BackgroundTask {

	/** Where a task reports the step it is at. */
	public interface Monitor {
		void report(String step);
	}

	private final Monitor monitor;

	protected BackgroundTask(Monitor monitor) {
		this.monitor = monitor;
	}

	private final Context2 context = new Context2();

	/** The values the task works on. */
	public Context2 getContext() {
		return context;
	}

	public Monitor getMonitor() {
		return monitor;
	}
}
