package unnamed;

/** Where a task reports its progress and its errors. */
public interface ProgressLog {

	void info(String message);

	void error(String message);

	/** Ends the log: it takes no more messages; whether what it shows is kept open. */
	default void close(boolean keep) {
	}

	/** The line that says what the task is doing: a log that shows none keeps it as a line. */
	default void setMessage(String message) {
		info(message);
	}

	default void log(String message) {
		info(message);
	}

	/** A warning: a log that keeps no levels keeps it as information. */
	default void warning(String message) {
		info(message);
	}

	/** A line of detail of a category. */
	default void detail(String category, Messages message) {
		info(message.toString());
	}

	default void log(EventKind kind, String message) {
		message(kind, message);
	}

	/** The progress in percent: a log that shows none keeps it as a line. */
	default void setProgress(float percent) {
		info(String.format("%.0f %%", percent));
	}

	/** The stage the task is at: a log that shows none keeps it as a line. */
	default void setStage(int stage) {
		info(String.valueOf(stage));
	}

	/** Where a reader shows its messages and errors (TreeLoader and ModelSource hand theirs to the log). */
	default void error(Throwable error) {
		error(Log.stackTrace(error));
	}

	default void message(EventKind kind, String text) {
		if (kind == EventKind.ERROR) {
			error(text);
		} else if (kind == EventKind.WARNING) {
			warning(text);
		} else {
			info(text);
		}
	}

	default void report(Messages message) {
		warning(message.toString());
	}
}
