package unnamed;

/** Shows the results browser's item and its details again once the items are read. */
class RefreshTask implements Runnable {
	private final MainFrame frame;

	RefreshTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.refreshGu(frame.getActiveGu());
	}
}
