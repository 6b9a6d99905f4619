package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the program's background tasks one after another on a thread of its own. */
public class TaskQueue implements Executor {

	/** The context menu open on the queue now, or null. */
	ContextMenu activeMenu;

	private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "tasks");
		thread.setDaemon(true);
		return thread;
	});

	@Override
	public void execute(Runnable task) {
		worker.execute(task);
	}

	/** Adds a tracked piece of work to a group of this queue. */
	public void add(ProgressTracker task, TaskEntry entry) {
		task.setName(entry.getName());
		entry.getTasks().add(task);
	}

	/** Runs the tasks of a group. */
	public void start(TaskEntry entry) {
		List<Runnable> tasks = new ArrayList<>(entry.getTasks());
		entry.getTasks().clear();
		tasks.forEach(entry.getOwner()::execute);
	}
}
