package unnamed;

/** How an item is put into a view: kept with the project, shown only for a while, open to picking. */
public class RenderOptions {

	private boolean persistent;
	private boolean temporary;
	private boolean selectable;

	/** The space the item is edited in (0 the view's, 1 its plane, 2 its box), the sheet and layout, and the space's frame. */
	public int space, sheet, layout;
	public CoordinateFrame spaceFrame;
	private String viewId = "";

	public RenderOptions(boolean persistent, boolean temporary, boolean selectable) {
		this.persistent = persistent;
		this.temporary = temporary;
		this.selectable = selectable;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/** The view the item is put into. */
	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	/** The colour of the role for the layer's items (see {@link MeasurementOverlay#colorFor}); white by default. */
	public static java.awt.Color resolveColor(ColorRole role, String key, Object layer, org.jogamp.java3d.Appearance appearance,
			RenderOptions options) {
		return MeasurementOverlay.colorFor(role, key, java.awt.Color.WHITE, appearance, null);
	}
}
