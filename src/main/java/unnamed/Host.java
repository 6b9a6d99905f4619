package unnamed;

import java.util.concurrent.Executor;

/** What hosts the program's work: the executor its background tasks run on. */
public class Host {

	private final TaskQueue executor = new TaskQueue();

	public Executor getExecutor() {
		return executor;
	}
}
