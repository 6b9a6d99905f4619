package unnamed;

import javax.swing.SwingUtilities;

/** Runs small tasks on the event thread. */
public final class TaskScheduler {

	private TaskScheduler() {
	}

	public static void post(Runnable task) {
		SwingUtilities.invokeLater(task);
	}
}
