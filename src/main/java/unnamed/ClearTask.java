package unnamed;

/** Hides the results browser's progress and clears its text once the items are read. */
class ClearTask implements Runnable {
	private final MainFrame frame;

	ClearTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.progress.setStatusText("");
		frame.progress.setVisible(false);
	}
}
