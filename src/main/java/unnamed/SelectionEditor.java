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

	/** The height of a person's eyes above the ground, in metres. */
	public static final double HUMAN_HEIGHT = 1.7;

	private boolean flying = true;

	/** Whether the camera flies (or walks on the ground). */
	public boolean isFlying() {
		return flying;
	}

	public void toggleFlying() {
		flying = !flying;
	}

	/** Puts the camera at a person's eye height. */
	public void applyHumanHeight() {
		moveCamera(new geom.Vec3(0, HUMAN_HEIGHT - getCanvas().getCameraPosition(null).y, 0));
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
