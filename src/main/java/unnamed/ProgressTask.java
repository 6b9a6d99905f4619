package unnamed;

/** Shows the progress of the results browser's reading, in percent. */
class ProgressTask implements Runnable {
	private final MainFrame frame;
	private final int percent;

	ProgressTask(MainFrame frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		frame.progress.setProgressValue(percent);
		frame.progress.setVisible(true);
	}
}
