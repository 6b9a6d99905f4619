package unnamed;

/** The program-wide state that registry exports switch while they write their entries. */
public final class AppContext {

	public static final ActiveState state = new ActiveState(false);

	private static final AppContext INSTANCE = new AppContext();

	private Highlightable shown;

	private geom.Point3 shownAt;

	private ViewMode shownIn;

	private AppContext() {
	}

	public static AppContext instance() {
		return INSTANCE;
	}

	public boolean isActive() {
		return state.isActive();
	}

	/** The component that has the keyboard focus, if any. */
	public java.awt.Component getActiveComponent() {
		return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/** The selection editor that holds the focus, if any. */
	public SelectionEditor getSelectionEditor() {
		return (SelectionEditor) javax.swing.SwingUtilities.getAncestorOfClass(SelectionEditor.class, getActiveComponent());
	}

	/** The group browser that is showing, if any. */
	public ItemHandler getItemHandler() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window.isShowing() && window instanceof ItemHandler handler) {
				return handler;
			}
		}
		return null;
	}

	/** Shows the element in the selection editor, at the point when one is given. */
	public void show(Highlightable element, SelectionEditor editor, geom.Point3 at) {
		shown = element;
		shownAt = at;
		shownIn = ViewMode.VIEW3D;
		if (editor != null) {
			editor.refresh(false);
		}
		element.refresh();
	}

	/** Shows the element in the point of view (or the top view), at the point when one is given, its height flipped when asked. */
	public void show(Highlightable element, geom.Point3 at, boolean topView, boolean flipY) {
		shown = element;
		shownAt = at != null && flipY ? new geom.Point3(at.x, -at.y, at.z) : at;
		shownIn = topView ? ViewMode.TOP_VIEW : ViewMode.POV;
		PovView view = PovView.getActive();
		if (view != null) {
			view.refresh(false);
		}
	}

	public Highlightable getShown() {
		return shown;
	}

	public geom.Point3 getShownAt() {
		return shownAt;
	}

	public ViewMode getShownIn() {
		return shownIn;
	}

	/** A direction the transform steps go along. */
	public static class Vec3 extends geom.Vec3 {

		private static final long serialVersionUID = 1L;

		public Vec3(org.jogamp.vecmath.Tuple3d direction) {
			super(direction);
		}
	}

	/** Opaque guard read by the path panel; the real path runs with none (null). */
	static Object getCurrent() {
		return null;
	}
}
