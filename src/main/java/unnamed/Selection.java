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

	private int modeId = -1;

	private String modeExtra;

	/** The kind of item the views create (-1: none chosen). */
	public int getModeId() {
		return modeId;
	}

	public String getModeExtra() {
		return modeExtra;
	}

	/** Chooses the kind of item the views create; false where it was chosen already. */
	public boolean setMode(int modeId, String extra) {
		boolean changed = this.modeId != modeId || !java.util.Objects.equals(modeExtra, extra);
		this.modeId = modeId;
		this.modeExtra = extra;
		return changed;
	}

	/** The first selected item of the type, or null. */
	public <T> T first(Class<T> type) {
		for (Object item : items) {
			if (type.isInstance(item)) {
				return type.cast(item);
			}
		}
		return null;
	}

	/** The names of the selected items, separated by commas. */
	public String getDescription() {
		StringBuilder text = new StringBuilder();
		for (Object item : items) {
			text.append(text.length() > 0 ? ", " : "").append(item instanceof Feature ? ((Feature) item).getName() : String.valueOf(item));
		}
		return text.toString();
	}
}
