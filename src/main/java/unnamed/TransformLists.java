/*
 * Static factory making empty transform lists with the given initial capacity.
 */
package unnamed;

/** Makes transform lists. */
public final class TransformLists {

	private TransformLists() {
	}

	public static TransformList create(int capacity) {
		return new TransformList(capacity);
	}
}
