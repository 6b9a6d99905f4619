/*
 * Holds one value, given when built and only read afterwards, through get.
 */
package unnamed;

/** Holds one value. */
public class ValueHolder<T> {

	private T value;

	public ValueHolder(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}
}
