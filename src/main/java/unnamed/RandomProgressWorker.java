package unnamed;

import java.awt.Toolkit;
import java.util.Random;

import javax.swing.SwingWorker;

/**
 * A sample, simple, swing worker that updates a progress bar as it works.
 * The work here is just waiting a random amount of time.
 *
 */
public class RandomProgressWorker extends SwingWorker<Void, Void> {
	private String title = null;
	private Object modelUrl = null;

	private static final String[] messages;

	/*
	 * Decodes the strings; each chunk is preceded by its length.
	 */
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 16;
		int pos = -1;
		int[] masks = {51, 57, 58, 86, 104, 71, 15};
		java.util.Arrays.fill(decoded, "");
		if (packedLength > 0) do {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (50 ^ masks[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			}
		} while (pos < packedLength);
		messages = decoded;
	}

	public RandomProgressWorker(String title, Object modelUrl) {
		this.title = title;
		this.modelUrl = modelUrl;
	}

	@Override
	public Void doInBackground() {
		int[] states = BackgroundTask.getStates();
		Random random = new Random();
		int progress = 0;
		// Initialize progress property.
		setProgress(0);
		boolean skipCheck = states != null;
		while (skipCheck || progress < 100) {
			skipCheck = false;
			// Sleep for up to one second.
			try {
				Thread.sleep(random.nextInt(1000));
			} catch (InterruptedException ie) {
				Log.logger.debug(Log.stackTrace(ie));
			}
			Log.logger.debug(messages[0]);
			// Make random progress.
			progress += random.nextInt(10);
			setProgress(Math.min(progress, 100));
		}
		return null;
	}

	@Override
	public void done() {
		// signal the end
		Toolkit.getDefaultToolkit().beep();
		Log.logger.debug(messages[1]);
	}

}
