package unnamed;

/** Holds the current value of a piece of work, e.g. the model a level last loaded. */
public class Session<T> {

	private volatile T value;

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
