package unnamed;

/** Where a task reports its progress and its errors. */
public interface ProgressLog {

	void info(String message);

	void error(String message);
}
