package unnamed;

/** Shows the progress of an item table window, in percent. */
class UpdateProgressTask implements Runnable {

	private final MainFrame2 frame;
	private final int percent;

	UpdateProgressTask(MainFrame2 frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		frame.state.setProgressValue(percent);
		frame.state.setVisible(true);
	}
}
