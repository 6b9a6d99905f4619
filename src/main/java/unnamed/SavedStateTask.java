/*
 * Stores its key under itself in a Storage in the background and keeps a static Console2 array
 * that other tasks read through getSavedState().
 */
package unnamed;

public class SavedStateTask extends BackgroundTask {
	private String key = null;
	private Storage storage = null;

	private static Console2[] savedState = null;

	static {
		// Class initialisation leaves a two-element array in place, so getSavedState() returns
		// non-null once the class is loaded.
		if (getSavedState() == null) {
			setSavedState(new Console2[2]);
		}
	}

	public SavedStateTask(String value, Storage storage, ProgressPanel panel) {
		super(panel);
		this.key = value;
		this.storage = storage;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();
		int current = 0;
		publish(Math.min(current, 100));
		String value = key;
		Console2[] arr = getSavedState();
		// The key serves as both the storage key and the stored value.
		storage.store(key, value);
		current = 100;
		publish(Math.min(current, 100));
		// With an active console the shared array is replaced by a one-element array.
		if (Console2.getActive() != null) {
			setSavedState(new Console2[1]);
		}
		return null;
	}

	public static void setSavedState(Console2[] savedState) {
		SavedStateTask.savedState = savedState;
	}

	public static Console2[] getSavedState() {
		return savedState;
	}

}
