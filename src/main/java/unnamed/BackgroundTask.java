package unnamed;

/** A task run away from the event thread, reporting its steps to a monitor. */
public abstract class BackgroundTask extends javax.swing.SwingWorker<Integer, Integer> {

	/** Where a task reports the step it is at. */
	public interface Monitor {
		void report(String step);
	}

	private final Monitor monitor;

	protected BackgroundTask(Monitor monitor) {
		this.monitor = monitor;
	}

	public Monitor getMonitor() {
		return monitor;
	}

	// As a task with a progress panel: the panel shows its title and its progress.

	private ProgressPanel progressPanel;

	private String title;

	protected BackgroundTask(ProgressPanel panel) {
		this(panel == null ? null : (Monitor) panel::setStatusText);
		this.progressPanel = panel;
	}

	public ProgressPanel getProgressPanel() {
		return progressPanel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (progressPanel != null) {
			progressPanel.setStatusText(title);
		}
	}

	/** The progress in percent, shown by the panel. */
	protected void reportProgress(int percent) {
		setProgress(Math.max(0, Math.min(100, percent)));
		if (progressPanel != null) {
			progressPanel.setProgressValue(percent);
		}
	}
}
