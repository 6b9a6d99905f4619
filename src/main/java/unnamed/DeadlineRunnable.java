/*
 * Wraps a task with a deadline on the System.nanoTime clock, set relative to when it is
 * constructed or rescheduled.
 */
package unnamed;

class DeadlineRunnable implements Runnable {
   final Runnable task;
   long deadline;
   long slack = 0;

   @Override
   public void run() {
      task.run();
   }

   public boolean isFinished() {
      return false;
   }

   public void reschedule(long offset, long stepInterval) {
      deadline = System.nanoTime() + offset;
      long interval = stepInterval;
   }
   
   public boolean isDue(long when) {
      // The difference is compared, not the raw times, so nanoTime wraparound does no harm. Slack
      // lets the task run early: with deadline 1000 and slack 50, it is due from when 951.
      if (when - deadline > -slack) return true;
      return false;
   }

   public DeadlineRunnable(Runnable task, long deadline, long slack) {
      this.task = task;
      this.slack = slack;
      this.deadline = System.nanoTime() + deadline;
   }
}
