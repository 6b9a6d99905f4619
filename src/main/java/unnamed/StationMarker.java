package unnamed;

/** The mark of a station in the views, with its selection and hover state. */
public class StationMarker {

	private final DataLayer locator;
	private boolean selected;
	private boolean hovered;

	public StationMarker(DataLayer locator) {
		this.locator = locator;
	}

	public DataLayer getLocator() {
		return locator;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}
}
