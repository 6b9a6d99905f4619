/*
 * Callbacks for reporting a status text, a progress number and completion.
 */
package unnamed;

public interface ProgressReporter {
	void setStatus(String status);
	void setProgress(double d);
	void finish();
}
