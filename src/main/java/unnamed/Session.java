package unnamed;

/** Holds the current value of a piece of work, e.g. the model a level last loaded. */
public class Session<T> {

	private volatile T value;

	private static final Session<Object> current = new Session<>();

	/** Whether the views show the items without their handles. */
	public boolean simpleMode;

	private final PropertyMap dragState = new PropertyMap();

	/** The session of the running program. */
	public static Session<Object> current() {
		return current;
	}

	/** What a drag keeps while it lasts (its anchor, the size it started from). */
	public PropertyMap dragState() {
		return dragState;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}

	// The three axis toggles of the settings panel: which of them are on.

	private volatile boolean firstActive;

	private volatile boolean secondActive;

	private volatile boolean thirdActive;

	public boolean isFirstActive() {
		return firstActive;
	}

	public void setFirstActive(boolean active) {
		firstActive = active;
	}

	public boolean isSecondActive() {
		return secondActive;
	}

	public void setSecondActive(boolean active) {
		secondActive = active;
	}

	public boolean isThirdActive() {
		return thirdActive;
	}

	public void setThirdActive(boolean active) {
		thirdActive = active;
	}
}
