package unnamed;

/** Where a task reports its progress and its errors. */
public interface ProgressLog {

	void info(String message);

	void error(String message);

	/** Ends the log: it takes no more messages; whether what it shows is kept open. */
	default void close(boolean keep) {
	}
}
