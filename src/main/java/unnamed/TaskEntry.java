package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of tasks of a task queue, started together. */
public class TaskEntry {

	private final TaskQueue owner;

	private final List<Runnable> tasks = new ArrayList<>();

	private String name = "";

	public TaskEntry(TaskQueue owner) {
		this.owner = owner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	TaskQueue getOwner() {
		return owner;
	}

	List<Runnable> getTasks() {
		return tasks;
	}
}
