package unnamed;

/** Shows an item table window once its rows are read. */
class ShowMainTask implements Runnable {

	private final MainFrame2 frame;

	ShowMainTask(MainFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.showWindow(true);
	}
}
