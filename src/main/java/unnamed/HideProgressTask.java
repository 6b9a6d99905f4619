package unnamed;

/** Hides the progress of an item table window. */
class HideProgressTask implements Runnable {

	private final MainFrame2 frame;

	HideProgressTask(MainFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.state.setVisible(false);
	}
}
