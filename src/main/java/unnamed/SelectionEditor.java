package unnamed;

/** A 3-D view that edits a selection of the project. */
public abstract class SelectionEditor extends Document3 {

	private static final long serialVersionUID = 1L;

	private static boolean optionEnabled;

	protected SelectionEditor(ComponentHost host, ViewMode mode) {
		super(host, false, false, mode);
	}

	/** Whether the selection editors' option (set in the settings dialog) is on. */
	public static boolean isOptionEnabled() {
		return optionEnabled;
	}

	public static void setOptionEnabled(boolean enabled) {
		optionEnabled = enabled;
	}

	private boolean selectionMode;

	private ColorStops selectionBox;

	/** Whether clicks in the view select (rather than move the camera). */
	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	/** The box the selection is made in, or null for the default box. */
	public ColorStops getSelectionBox() {
		return selectionBox;
	}

	public void setSelectionBox(ColorStops box) {
		selectionBox = box;
	}
}
