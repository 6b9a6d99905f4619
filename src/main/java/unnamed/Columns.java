package unnamed;

/** The columns of an item list, in their order: active, id, name, position, comment and edit state. */
public enum Columns {
	activeColumn(Boolean.class), idColumn(Integer.class), nameColumn(String.class), XColumn(Double.class),
	YColumn(Double.class), ZColumn(Double.class), commentColumn(String.class), editModeColumn(EditState.class);

	final Class<?> type;

	Columns(Class<?> type) {
		this.type = type;
	}

	public int getIndex() {
		return ordinal();
	}
}
