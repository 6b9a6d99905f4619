package unnamed;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * A task run away from the event thread, reporting its steps to a monitor and its progress (0 to 100) to a progress
 * panel; it can be paused and cancelled, and a cancellable task also stops when the panel's cancel button is pressed.
 */
public abstract class BackgroundTask extends SwingWorker<Integer, Integer> {

	/** Where a task reports the step it is at. */
	public interface Monitor {
		void report(String step);
	}

	private final Monitor monitor;

	private final ProgressPanel panel;

	/** Whether the panel's cancel button cancels the task. */
	protected boolean cancellable;

	private volatile boolean paused;

	private PhaseSet phases;

	protected BackgroundTask(Monitor monitor) {
		this.monitor = monitor;
		this.panel = null;
	}

	protected BackgroundTask(ProgressPanel panel) {
		this.monitor = panel == null ? null : panel::setStatusText;
		this.panel = panel;
	}

	protected BackgroundTask() {
		this((ProgressPanel) null);
	}

	/** The parts of its progress a parent task gave this task; null for none. */
	public PhaseSet getPhases() {
		return phases;
	}

	public void setPhases(PhaseSet phases) {
		this.phases = phases;
	}

	private final Context2 context = new Context2();

	/** The values the task works on. */
	public Context2 getContext() {
		return context;
	}

	public Monitor getMonitor() {
		return monitor;
	}

	// As a task with a progress panel: the panel shows its title and its progress.

	private String title;

	public ProgressPanel getProgressPanel() {
		return panel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (panel != null) {
			panel.setStatusText(title);
		}
	}

	/** Opaque guard read by the tasks' loops: their real path runs with no (null) states. */
	public static int[] getStates() {
		return null;
	}

	public boolean isPaused() {
		if (cancellable && ProgressPanel.isCancelledFor(panel)) {
			cancel(true);
		}
		return paused && !isCancelled();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Starts the work: the panel is reset to no progress. */
	@Override
	protected Integer doInBackground() {
		publish(0);
		return 0;
	}

	/** Reports the progress reached, in percent. */
	protected void reportProgress(int percent) {
		setProgress(Math.max(0, Math.min(percent, 100)));
		publish(percent);
	}

	@Override
	protected void process(List<Integer> chunks) {
		if (panel != null) {
			panel.setProgressValue(chunks.get(chunks.size() - 1));
			if (cancellable && panel.isCancelled()) {
				cancel(true);
			}
		}
	}
}
