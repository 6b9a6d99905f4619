package unnamed;

import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;

import org.jogamp.java3d.BranchGroup;

/**
 * A 3-D view that edits a selection of the project. As a command of a result window it shows the elements
 * selected there, highlighted in the viewer, in the layout mode it was made with.
 */
public abstract class SelectionEditor extends Document3 implements ModelListener {

	private static final long serialVersionUID = 1L;

	private static boolean optionEnabled;

	/** The layout mode of a command; null for an editor view. */
	protected LayoutMode layoutMode;

	private final Map<PageSize, Boolean> scanTypes = new EnumMap<>(PageSize.class);
	private final Bindings bindings = new Bindings();
	private String label;
	private String hint;
	private boolean autoUpdate = true;
	private boolean showAll = true;
	private boolean useDefaults;
	private BaseDocument document;
	private Filter filter;

	protected SelectionEditor(ComponentHost host, ViewMode mode) {
		super(host, false, false, mode);
	}

	/** A command of a result window, in a layout mode; a named command is enabled or not from the start. */
	protected SelectionEditor(AppContext2 context, LayoutMode mode, boolean enabled, String name) {
		super(ComponentHost.getActiveHost(), false, false, ViewMode.VIEW3D);
		this.layoutMode = mode;
		setEnabled(enabled);
		setName(name);
		setLayout(new java.awt.BorderLayout());
		add(getCanvas(), java.awt.BorderLayout.CENTER);
		getCanvas().setItems(this::getShownItems, sceneGraph.getRoot());
		ItemEditor editor = new ItemEditor();
		getCanvas().addMouseListener(editor);
		getCanvas().addMouseMotionListener(editor);
	}

	/**
	 * Edits the items the view draws with the mouse: a press picks the handle of the item under the pointer, which becomes the
	 * program's selection; a drag moves it through the item's own input, to the point under the pointer as the overlay snaps
	 * it (with the overlay's snap on, the item snaps to a surface or its frame), draws the overlay's measure in the view's
	 * content until the release and sends the item's transform out as an edit event.
	 */
	class ItemEditor extends BranchGroupView implements java.awt.event.MouseMotionListener {

		private static final double PICK_TOLERANCE = 8;
		private ModelItem picked;
		private int startX;
		private int startY;
		private geom.Point3 start;

		ItemEditor() {
			super(new ViewDispatcher(null, ""));
		}

		@Override
		public void mousePressed(java.awt.event.MouseEvent e) {
			MeasurementOverlay overlay = getCanvas().aimOverlay();
			picked = null;
			for (ModelItem item : getShownItems()) {
				int handle = item.pickHandle(e.getX(), e.getY(), overlay, null, PICK_TOLERANCE);
				handle = handle >= 0 ? handle : item.pickIndex(e.getX(), e.getY(), new NodeKey(overlay), null, PICK_TOLERANCE);
				if (handle >= 0 && picked == null) {
					picked = item;
					item.setSelectedHandle(handle);
					startX = e.getX();
					startY = e.getY();
					start = new geom.Point3(item.center());
					overlay.getDragData().clear();
					Session.current().dragState().clear();
					MeasurementOverlay.sharedPoints.clear();
					App.getInstance().select(item);
				}
			}
		}

		@Override
		public void mouseDragged(java.awt.event.MouseEvent e) {
			if (picked == null) {
				return;
			}
			MeasurementOverlay overlay = getCanvas().aimOverlay();
			geom.Point3 eye = new geom.Point3();
			geom.Vec3 direction = new geom.Vec3();
			getCanvas().getCamera(direction, eye, null, null);
			geom.Point3 under = ColorMath.projectOntoPlane(start, direction, eye, overlay.pickRay(e.getX(), e.getY(), null));
			if (under == null) {
				return;
			}
			geom.Point3 point = overlay.computeSnapPoint(new geom.Point32(under), new geom.Point32(start), null);
			if (picked.dragTo(overlay, new NodeKey(overlay), new Event(e.getX(), e.getY()), startX, startY, point, false, null)
					|| picked.drag(overlay, getCanvas().getItemOptions(), new DragEvent(startX, startY), e.getX(), e.getY(), point, true, Direction.FREE)
					|| picked.onClickRemove(Session.current(), overlay, new Event(startX, startY), e.getX(), e.getY(), point, false, null)) {
				if (overlay.isSnapEnabled() && !picked.snapToSurface()) {
					picked.snapToFrame();
				}
				sceneGraph.getRoot().removeAllChildren();
				MeasurementOverlay.drawAxes(sceneGraph.getRoot(), getCanvas().getItemOptions(), false, false, "", getAccentColor(), null, null);
				Context2 values = new Context2();
				values.put(SphereView.stateKey, picked.getTransform().get(0));
				dispatch(GlobalFlags.EDITION_START, values);
				getCanvas().contentChanged();
			}
		}

		@Override
		public void mouseReleased(java.awt.event.MouseEvent e) {
			if (picked != null) {
				picked.handleInput(null, Session.current(), getCanvas().aimOverlay(), new Event(e.getX(), e.getY()), e.getX(), e.getY(), null, false, null);
				sceneGraph.getRoot().removeAllChildren();
				getCanvas().contentChanged();
			}
			picked = null;
		}

		@Override
		public void mouseMoved(java.awt.event.MouseEvent e) {
		}

		@Override
		protected BranchGroup createBranchGroup(Canvas canvas) {
			return null;
		}

		@Override
		protected void handleEvent(SceneEvent event) {
		}

		@Override
		public boolean render(java.awt.Graphics2D graphics, ViewMode mode, Canvas canvas) {
			return false;
		}
	}

	/** The items the view draws: the selected (isolated) ones alone; with none, where every element is shown, the scene's shown items. */
	public List<ModelItem> getShownItems() {
		List<ModelItem> shown = new ArrayList<>();
		for (ElementSink element : Viewer.getSelection()) {
			if (element instanceof ModelItem) {
				shown.add((ModelItem) element);
			}
		}
		BaseDocument scene = document != null ? document : App.getContext();
		if (shown.isEmpty() && showAll && scene != null) {
			for (ModelItem item : scene.getScene().getItems()) {
				if (item.isVisible()) {
					shown.add(item);
				}
			}
		}
		return shown;
	}

	/** Whether the selection editors' option (set in the settings dialog) is on. */
	public static boolean isOptionEnabled() {
		return optionEnabled;
	}

	public static void setOptionEnabled(boolean enabled) {
		optionEnabled = enabled;
	}

	/** Shows the elements in the viewer as the selection of the document (added to it when extended). */
	public void applyToSelection(Set<ElementSink> elements, BaseDocument document, boolean extend) {
		Viewer.select(elements, document, extend);
		Viewer.refresh(false);
	}

	/** Builds what the command draws into a canvas's scene group. */
	public BranchGroup buildGroup(Canvas canvas, BranchGroup group) {
		return group;
	}

	/** Whether the command draws into the canvas. */
	public boolean accepts(Canvas canvas) {
		return canvas != null;
	}

	/** Shows the selection again when the model changes, unless the command updates on demand only. */
	@Override
	public void onModelChanged(ModelChangeEvent event) {
		if (autoUpdate && document != null) {
			applyToSelection(new java.util.HashSet<>(Viewer.getSelection()), document, false);
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}

	public void setTooltip(String text) {
		setToolTipText(text);
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	/** Whether the scan type is shown, and whether it shows its detail. */
	public void setScanType(PageSize type, boolean detail, boolean shown) {
		scanTypes.put(type, shown);
	}

	public boolean isScanTypeShown(PageSize type) {
		return scanTypes.getOrDefault(type, false);
	}

	public void setBorderVisible(boolean visible) {
		setBorder(visible ? BorderFactory.createEtchedBorder() : null);
	}

	/** Whether every element is shown, or only the selected ones. */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public boolean isShowAll() {
		return showAll;
	}

	/** Whether the view starts from the default camera settings. */
	public void setUseDefaults(boolean useDefaults) {
		this.useDefaults = useDefaults;
	}

	public boolean isUseDefaults() {
		return useDefaults;
	}

	public Bindings getBindings() {
		return bindings;
	}

	/** The filter of the elements the command shows. */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

	/** Turns the camera, from where it stands, to look at the item's centre (LOOKAT); the up is kept where none is given. */
	public void focus(ModelItem item, geom.Vec3 up, boolean repaint, CameraMode mode) {
		if (item != null && mode == CameraMode.LOOKAT) {
			getCanvas().lookAt(getCanvas().getCameraPosition(null), up, new geom.Point3(item.center()), null, repaint, false);
		}
	}

	/** Shows or hides the command's view. */
	public void setShown(boolean shown) {
		setDisplayed(shown);
	}

	/** The document the command shows. */
	public void setContext(BaseDocument document) {
		this.document = document;
	}

	public BaseDocument getContext() {
		return document;
	}

	/** How a command follows the events of its window: its event state, whether it is enabled and refreshed. */
	public class Bindings {

		private EventMode eventState;
		private boolean enabledState = true;
		private boolean refreshed;
		private final StateListener listener = event -> {
			if (enabledState && event.getType() == ViewEventType.SELECTION_CHANGED) {
				ElementSink element = Checks.toElement(event.getPayload());
				if (element != null && document != null) {
					applyToSelection(Collections.singleton(element), document, false);
				}
			}
		};

		public void setEventState(EventMode state) {
			this.eventState = state;
		}

		public EventMode getEventState() {
			return eventState;
		}

		/** Whether the command follows the view events itself. */
		public void setEnabledState(boolean enabled) {
			this.enabledState = enabled;
		}

		/** The listener that follows the view events for the command. */
		public StateListener getListener() {
			return listener;
		}

		public void setRefreshed(boolean refreshed) {
			this.refreshed = refreshed;
			if (refreshed) {
				repaint();
			}
		}

		public boolean isRefreshed() {
			return refreshed;
		}
	}

	// A command shows no layer, history, menu or drops of its own.

	@Override
	public String getKindName() {
		return layoutMode == null ? "" : layoutMode.name();
	}

	@Override
	public DataLayer getCurrentLayer() {
		return null;
	}

	@Override
	public BranchGroup createOverlay(Document3 other, BranchGroup node) {
		return null;
	}

	@Override
	public void navigateHistory(int change) {
		Log.logger.debug("no history in a selection command");
	}

	@Override
	public String[] getBackHistory() {
		return new String[0];
	}

	@Override
	public String[] getForwardHistory() {
		return new String[0];
	}

	@Override
	public boolean isRecyclable() {
		return false;
	}

	@Override
	public void updateOverlayIcon(boolean status) {
		repaint();
	}

	@Override
	public boolean isAllowed(String capability) {
		return isEnabled();
	}

	@Override
	public List<MenuItem> getContextMenu(Object source) {
		return new ArrayList<>();
	}

	@Override
	protected boolean handleDrop(DropTargetDropEvent event) {
		return false;
	}

	@Override
	protected boolean handleFileDrop(DropTargetDropEvent event, List<File> files, ToolItem selected) {
		return false;
	}

	@Override
	protected List<ViewAction> createToolbarItems() {
		return new ArrayList<>();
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
