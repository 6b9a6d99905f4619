package unnamed;

/** Holds the debug state handed over by the dialogs; as an instance, the items of an item list by their ids. */
final class ProjectContext2 {

	private static Debug[] debugState;

	private final Selection items;

	private ProjectContext2() {
		this(new Selection());
	}

	ProjectContext2(Selection items) {
		this.items = items;
	}

	/** The item with an id, or null. */
	Item getEntry(String id) {
		for (Item item : items.getItems()) {
			if (String.valueOf(item.getId()).equals(id)) {
				return item;
			}
		}
		return null;
	}

	static void setDebugState(Debug[] state) {
		debugState = state;
	}
}
