package unnamed;

/** How the selection is shown. */
public class Selection
{
	public static boolean highlight = true;

	private final java.util.Set<Object> items = new java.util.LinkedHashSet<>();

	/** Makes the item (none: null) the only one selected. */
	public void set(Object item) {
		items.clear();
		if (item != null) {
			items.add(item);
		}
	}

	public boolean contains(Object item) {
		return items.contains(item);
	}

	/** How many items are selected. */
	public int size() {
		return items.size();
	}
}
