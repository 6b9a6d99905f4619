/*
 * Removes the entry stored under name from a Storage, then asks the runtime for garbage collection
 * when free memory falls below a fifth of the maximum heap, publishing 0 before the work and 100
 * after.
 */
package unnamed;

/**
 * Passes a name to the storage, then runs the garbage collector if free
 * memory is low.
 *
 */
public class MemoryCheckTask extends BackgroundTask {
	private String name = null;
	private Storage storage = null;

	private static final String logPrefix;

	static {
		char[] chars = "".toCharArray();
		int[] masks = {39, 44, 61, 15, 41, 18, 101};
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (52 ^ masks[i % 7]));
			i++;
		} while (i < chars.length);
		logPrefix = new String(chars).intern();
	}

	public MemoryCheckTask(String name, Storage storage, ProgressPanel panel) {
		super(panel);
		this.name = name;
		this.storage = storage;
	}

	@Override
	public Integer doInBackground() {
		Console2[] savedState = SavedStateTask.getSavedState();
		super.doInBackground();
		int current = 0;
		publish(Math.min(current, 100));
		storage.remove(name);
		current = 100;
		Runtime env = Runtime.getRuntime();
		long maxMemory = env.maxMemory();
		env.totalMemory();
		// freeMemory() counts only the heap allocated so far, while the limit uses maxMemory();
		// with a 1000 MB maximum, collection is requested once free memory drops below 200 MB.
		if (env.freeMemory() < 0.2 * maxMemory) {
			env.gc();
			// Logs the free memory measured after the collection request.
			Log.logger.debug(logPrefix + env.freeMemory());
		}
		publish(Math.min(current, 100));
		if (savedState == null) {
			Console2.print("");
		}
		return null;
	}

}
