package unnamed;

/** The progress logs at hand. */
public final class ProgressLogs {

	/** Reports into the program's log. */
	public static final ProgressLog defaultLog = new ProgressLog() {

		@Override
		public void info(String message) {
			Log.logger.info(message);
		}

		@Override
		public void error(String message) {
			Log.logger.error(message);
		}
	};

	private ProgressLogs() {
	}
}
