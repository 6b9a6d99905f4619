/*
 * Runs a counted loop on a background thread that sleeps delayMillis per step and reports
 * percentage progress after each sleep, honouring the pause and cancel state inherited from
 * BackgroundTask; while paused it only waits a second and polls again.
 */
package unnamed;

import javax.swing.JTable;

/**
 * This task publishes progress after each delay, until the total time has been
 * met.
 *
 */
public class DelayedProgressTask extends BackgroundTask {
	private int delayMillis = 0;
	private int stepCount = 0;

	public DelayedProgressTask(ProgressPanel panel, int delayMillis, int stepCount, JTable table, int column) {
		super(panel);
		this.delayMillis = delayMillis;
		this.stepCount = stepCount;
		// Marks the task as cancellable, so the loop's isCancelled() check can end it early.
		this.cancellable = true;
	}

	@Override
	public Integer doInBackground() {
		int[] states = getStates();
		super.doInBackground();
		int steps = 0;
		boolean skipCheck = states != null;
		while (skipCheck ||
				steps < this.stepCount &&
				!isCancelled()) {
			skipCheck = false;
			// A paused pass counts no step and falls through to the one-second wait below.
			if (!isPaused()) {
				steps++;
				try {
					Thread.sleep(this.delayMillis);
				} catch (InterruptedException ie) {
					if (states == null) {
						return this.stepCount * this.delayMillis;
					}
				}
				// Percentage done; with stepCount 4 this reports 25, 50, 75 and 100.
				reportProgress(100 * steps / this.stepCount);
				if (states == null) {
					continue;
				}
			}
			/*
			 * Wait a second before the next step.
			 */
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				Log.logger.debug(Log.stackTrace(ie));
			}
		}
		// Returns the planned total time, stepCount times delayMillis, not the time actually
		// spent.
		return this.stepCount * this.delayMillis;
	}
}
