package unnamed;

/** Puts the results browser's progress back to counting, from its waiting state. */
class ResetTask implements Runnable {
	private final MainFrame frame;

	ResetTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.progress.setIndeterminate(false);
	}
}
