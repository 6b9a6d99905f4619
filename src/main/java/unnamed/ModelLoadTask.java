/*
 * Loads a Document2 from an ImportContext off the event thread and keeps it for getModel(); the
 * constructor takes the task's progress panel and title from the same context and styles the
 * panel's bar when one exists.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;

/**
 * Loads a document in the background; the result is returned by
 * <code>getModel()</code>.
 *
 */
public class ModelLoadTask extends BackgroundTask {
	private ImportContext source = null;
	private Document2 model = null;

	private static final String errorPrefix;

	static {
		char[] chars = "".toCharArray();
		int[] masks = {24, 83, 118, 111, 44, 20, 71};
		int i = 0;
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ (105 ^ masks[i % 7]));
			i++;
		}
		errorPrefix = new String(chars).intern();
	}

	/**
	 * Null until doInBackground completes a load, and still null if the load threw.
	 */
	public Document2 getModel() {
		return model;
	}

	public ModelLoadTask(@NonNull ImportContext ic) {
		super(ic.getProgressPanel());
		this.source = ic;
		setTitle(source.getTitle());
		// The context may supply no progress panel, in which case the styling is skipped.
		if (getProgressPanel() != null) {
			getProgressPanel().setForeground(Color.ORANGE);
			getProgressPanel().getProgressBar().setStringPainted(true);
		}
	}

	@Override
	public Integer doInBackground() {
		try {
			reportProgress(0);
			this.model = source.load();
			reportProgress(100);
		} catch (Exception e) {
			Log.logger.error(errorPrefix + source.getInput().getName());
			Log.logger.error(Log.stackTrace(e));
		}
		return null;
	}
}
