package unnamed;

/** Makes the progress logs of tasks. */
public final class ProgressFactory {

	private ProgressFactory() {
	}

	/** A log of a task of the title: its messages go to the program's log, under the title, until it is closed. */
	public static ProgressLog create(String title) {
		return new ProgressLog() {

			private volatile boolean closed;

			@Override
			public void info(String message) {
				if (!closed) {
					Log.logger.info(title + " " + message);
				}
			}

			@Override
			public void error(String message) {
				if (!closed) {
					Log.logger.error(title + " " + message);
				}
			}

			@Override
			public void close(boolean keep) {
				closed = true;
			}
		};
	}
}
