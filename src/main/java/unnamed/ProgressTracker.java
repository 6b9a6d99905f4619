package unnamed;

/** The progress of a piece of work, which a task queue reports when it runs it. */
public class ProgressTracker implements Runnable {

	private volatile float progress;

	private String name = "";

	public void setProgress(float progress) {
		this.progress = progress;
	}

	void setName(String name) {
		this.name = name;
	}

	@Override
	public void run() {
		Log.logger.info(name + ": " + progress + "%");
	}

	private TaskQueue queue;

	private String status = "";

	public ProgressTracker() {
	}

	/** A tracker reported on the queue. */
	public ProgressTracker(TaskQueue queue) {
		this.queue = queue;
	}

	public void setTitle(String title) {
		setName(title);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public float getProgress() {
		return progress;
	}

	/** Reports the work on its queue. */
	public void start() {
		queue.execute(this);
	}
}
