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
}
