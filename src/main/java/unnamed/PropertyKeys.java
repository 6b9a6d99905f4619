package unnamed;

/** The keys item properties are kept under. */
public final class PropertyKeys {

	private PropertyKeys() {
	}

	/** The key of a property: its name, followed by its row and column where they are given (0 or more). */
	public static String create(String name, int row, int column, boolean hidden, boolean editable, boolean unit, boolean angle,
			boolean sum) {
		return name + (row >= 0 ? "[" + row + "]" : "") + (column >= 0 ? "[" + column + "]" : "");
	}

	/** The key a property name is looked up with. */
	public static String lookup(String name) {
		return create(name, -1, -1, false, false, false, false, false);
	}
}
