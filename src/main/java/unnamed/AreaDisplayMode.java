package unnamed;

/** Which areas the map shows; the index is the place of the mode's choice in the settings (from 1). */
public enum AreaDisplayMode {
	DEFAULT(1), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

	private final int index;

	AreaDisplayMode(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
