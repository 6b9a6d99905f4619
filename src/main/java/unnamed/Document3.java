package unnamed;

import geom.Point3;
import geom.Vec3;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jogamp.java3d.BranchGroup;

/** The base of the 3-D views: a panel with a camera canvas, a toolbar, an optional minimap and the view's state. */
public abstract class Document3 extends JPanel implements ComponentListener, java.awt.event.MouseListener {

	private static final long serialVersionUID = 1L;

	private static final double PICK_RADIUS = 0.5;

	/** What the renderer and the scene share about the frames being drawn. */
	public static class RenderState {
		public boolean overlayReady;
		public boolean moving;
		public boolean dirty;
		public boolean suspended;
		public boolean tracking = true;
		public boolean ready;
		PovScene attached;

		/** Takes the scene off the frames (a scene opened next takes its place). */
		public void detach(PovScene scene) {
			if (scene != null && attached == scene) {
				scene.stop();
				attached = null;
			}
		}
	}

	/** The beam drawn from the station to the point the camera looks at. */
	public static class BeamState {
		public Point3 target;
		public boolean visible;
	}

	/** What the view shows: its beam and the marker of the station in focus. */
	public static class ViewState {
		public final BeamState beam = new BeamState();
		public StationMarker currentMarker;
	}

	public static class LoadState {
		public boolean imageLoaded;
		public boolean loading;
	}

	public static class DisplayFlags {
		public boolean overlayHidden;
	}

	public static class ViewOptions {
		public final DisplayFlags display = new DisplayFlags();
		final Set<DisplayOption> enabled = EnumSet.noneOf(DisplayOption.class);
	}

	/** The view's Java3D content and the canvas whose camera looks at it. */
	public static class SceneGraph {
		private final BranchGroup root = new BranchGroup();
		final ViewCanvas canvas;

		SceneGraph(ViewCanvas canvas) {
			this.canvas = canvas;
			root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			root.setCapability(BranchGroup.ALLOW_DETACH);
		}

		public BranchGroup getRoot() {
			return root;
		}
	}

	protected final ComponentHost componentHost;
	protected final RenderState renderState = new RenderState();
	protected final ViewState viewState = new ViewState();
	protected ViewType viewType = ViewType.STANDARD;
	protected DisplayStyle displayStyle = DisplayStyle.DEFAULT;
	protected final SceneGraph sceneGraph;
	protected final Point minimapOrigin = new Point(10, 10);
	protected boolean beamEnabled = true;
	protected boolean syncEnabled;
	protected boolean contextsHidden;

	private final ViewMode viewMode;
	private final boolean freeRoam;
	private final ViewCanvas canvas;
	private final ProgressPanel minimap;
	private final JToolBar toolbar = new JToolBar();
	private final LoadState loadState = new LoadState();
	private final ViewOptions options = new ViewOptions();
	private final Set<CameraAction> actions = EnumSet.noneOf(CameraAction.class);
	private final Set<Context> hiddenContexts = new HashSet<>();
	private final Map<String, Point3[]> presets = new HashMap<>();
	private final List<Consumer<EventType>> listeners = new ArrayList<>();
	private ExecutorService executor;
	private Canvas document;
	private boolean displayed;
	private boolean released;
	private boolean previewMode;
	private boolean historyEnabled;
	private boolean zoomable;
	private boolean selectable;
	private Color accentColor = new Color(255, 140, 0);

	protected Document3(ComponentHost host, boolean freeRoam, boolean withMinimap, ViewMode mode) {
		this.componentHost = host;
		this.freeRoam = freeRoam;
		this.viewMode = mode;
		this.canvas = new ViewCanvas();
		this.sceneGraph = new SceneGraph(canvas);
		canvas.setRenderCallback(this::onRenderPhase);
		this.minimap = withMinimap ? new ProgressPanel() : null;
		if (minimap != null) {
			add(minimap);
		}
	}

	/** Builds the toolbar, takes drops and listens to the mouse and size: the last step of a subclass's constructor. */
	protected void initialize() {
		toolbar.setFloatable(false);
		if (historyEnabled) {
			addToolbarButton("<", () -> navigateHistory(-1));
			addToolbarButton(">", () -> navigateHistory(1));
		}
		for (ViewAction action : createToolbarItems()) {
			if (action == ViewAction.SEPARATOR) {
				toolbar.addSeparator();
			} else if (action == ViewAction.RESET_VIEW) {
				addToolbarButton(action.name(), this::resetViewpoint);
			} else if (action == ViewAction.ZOOM && zoomable) {
				addToolbarButton(action.name(), () -> canvas.setFieldOfView(canvas.getFieldOfView() * 0.8));
			} else if (action != ViewAction.ZOOM && this instanceof java.awt.event.ActionListener) {
				JButton button = new JButton(action.name());
				button.setActionCommand(action.name());
				button.addActionListener((java.awt.event.ActionListener) this);
				toolbar.add(button);
			}
		}
		if (actions.contains(CameraAction.CHANGE_CAMERA_FIELD_OF_VIEW)) {
			addToolbarButton(CameraAction.CHANGE_CAMERA_FIELD_OF_VIEW.name(), this::resetFieldOfView);
		}
		add(toolbar, java.awt.BorderLayout.NORTH);
		// the navigation bar and its collapsed form at the view's foot, the canvas keeping the middle of a view laid out by borders
		ViewNavigator navigator = new ViewNavigator(javax.swing.BoxLayout.X_AXIS, AppContext2.getInstance(), this);
		JPanel bar = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 0, 0));
		bar.add(navigator);
		navigator.getCollapsedPanel().setVisible(false);
		bar.add(navigator.getCollapsedPanel());
		add(bar, java.awt.BorderLayout.SOUTH);
		addComponentListener(this);
		canvas.addMouseListener(this);
		setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void drop(DropTargetDropEvent event) {
				event.acceptDrop(DnDConstants.ACTION_COPY);
				boolean done;
				try {
					if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
						done = handleFileDrop(event, files, null);
					} else {
						done = handleDrop(event);
					}
				} catch (Exception e) {
					Log.logger.error(Log.stackTrace(e));
					done = false;
				}
				event.dropComplete(done);
			}
		}, true));
	}

	private void addToolbarButton(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		toolbar.add(button);
	}

	public abstract String getKindName();

	public abstract DataLayer getCurrentLayer();

	/** What this view draws into the other view, or null. */
	public abstract BranchGroup createOverlay(Document3 other, BranchGroup node);

	public abstract void navigateHistory(int change);

	public abstract String[] getBackHistory();

	public abstract String[] getForwardHistory();

	public abstract boolean isRecyclable();

	public abstract void updateOverlayIcon(boolean status);

	public abstract boolean isAllowed(String capability);

	public abstract List<MenuItem> getContextMenu(Object source);

	protected abstract boolean handleDrop(DropTargetDropEvent event);

	protected abstract boolean handleFileDrop(DropTargetDropEvent event, List<File> files, ToolItem selected);

	protected abstract List<ViewAction> createToolbarItems();

	public ViewCanvas getCanvas() {
		return canvas;
	}

	public ProgressPanel getMinimap() {
		return minimap;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType type, boolean ignoreState, boolean hiddenToggle) {
		if (!ignoreState && type == viewType) {
			return;
		}
		this.viewType = type;
		if (!hiddenToggle) {
			scheduleRepaint();
		}
	}

	/** The type the current layer can show closest to the asked one. */
	public ViewType resolveViewType(ViewType type) {
		DataLayer layer = getCurrentLayer();
		return layer == null ? type : layer.resolveViewType(type);
	}

	public DisplayStyle parseDisplayStyle(String name) {
		for (DisplayStyle style : DisplayStyle.values()) {
			if (style.name().equalsIgnoreCase(name)) {
				return style;
			}
		}
		return DisplayStyle.DEFAULT;
	}

	public String getTitle() {
		return viewMode.name();
	}

	public String getWindowName() {
		return getKindName() + ":" + getTitle();
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
		setVisible(displayed);
	}

	/** A released view can no longer be shown. */
	public boolean canDisplay() {
		return !released;
	}

	public boolean isCompatible(Document3 other) {
		return other != null && other != this && other.getViewMode() == viewMode;
	}

	/** The group of the station in this view, or null. */
	public ProjectGroup getProjectGroup() {
		DataLayer layer = getCurrentLayer();
		Localizable localizable = layer == null ? null : layer.getLocalizable();
		return localizable == null ? null : localizable.getProjectGroup();
	}

	public boolean isLinked() {
		return syncEnabled;
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}

	/** A beam is drawn once the view has a point it looks at. */
	public boolean isBeamVisible() {
		return viewState.beam.target != null;
	}

	public Color getAccentColor() {
		return accentColor;
	}

	public boolean isMinimized() {
		Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		return window instanceof Frame && (((Frame) window).getExtendedState() & Frame.ICONIFIED) != 0;
	}

	public boolean isAttached() {
		return getParent() != null;
	}

	public boolean isActiveWindow() {
		Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		return window != null && window.isActive();
	}

	public ViewOptions getOptions() {
		return options;
	}

	public void setOption(DisplayOption option, boolean enabled, boolean repaint) {
		if (enabled) {
			options.enabled.add(option);
		} else {
			options.enabled.remove(option);
		}
		if (repaint) {
			scheduleRepaint();
		}
	}

	public void setToolbarVisible(boolean visible) {
		toolbar.setVisible(visible);
	}

	public void setHistoryEnabled(boolean enabled) {
		this.historyEnabled = enabled;
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void enableAction(CameraAction action) {
		actions.add(action);
	}

	public void setMarker(StationMarker marker) {
		viewState.currentMarker = marker;
	}

	public void setMotionState(MotionState state) {
		renderState.moving = state != MotionState.STATIONNARY;
	}

	public ViewState getViewState() {
		return viewState;
	}

	public LoadState getLoadState() {
		return loadState;
	}

	public void addEventListener(Consumer<EventType> listener) {
		listeners.add(listener);
	}

	public void removeEventListener(Consumer<EventType> listener) {
		listeners.remove(listener);
	}

	public void fireEvent(EventType type) {
		for (Consumer<EventType> listener : new ArrayList<>(listeners)) {
			listener.accept(type);
		}
	}

	public void setReady(boolean ready) {
		renderState.ready = ready;
		scheduleRepaint();
	}

	public void setBusy(boolean busy) {
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public void scheduleRepaint() {
		canvas.repaint();
	}

	public void redraw(boolean draw) {
		if (draw) {
			canvas.repaint();
		}
	}

	public void refresh(boolean locked) {
		renderState.dirty = true;
		scheduleRepaint();
	}

	/** Draws the view's content again; false when the view is released. */
	protected boolean reload(boolean fix) {
		if (released) {
			return false;
		}
		refresh(fix);
		return true;
	}

	/** Called around each frame; true when the frame was taken care of. */
	protected boolean onRenderPhase(RenderPhase phase) {
		if (phase == RenderPhase.POST_RENDER) {
			renderState.dirty = false;
			return true;
		}
		return false;
	}

	public boolean finishLoad() {
		loadState.loading = false;
		setReady(true);
		return true;
	}

	public void release() {
		released = true;
		if (executor != null) {
			executor.shutdown();
		}
	}

	public void onClose() {
		setDisplayed(false);
		release();
	}

	protected ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	public Vec3 getUpVector() {
		Vec3 up = new Vec3();
		canvas.getCamera(null, null, up, null);
		return up;
	}

	public void resetViewpoint() {
		canvas.resetView();
	}

	public void resetFieldOfView() {
		canvas.setFieldOfView(canvas.getDefaultFieldOfView());
	}

	/** Puts the camera at the layer's station looking at the position (where given), with the field of view (where given). */
	public void showLocation(DataLayer layer, Point3 position, Double fieldOfView) {
		canvas.setTransform(layer.getTransform(), layer.getContext(), position != null);
		if (position != null) {
			canvas.lookAt(layer.getPosition(), null, position, layer.getContext(), false, false);
		}
		if (fieldOfView != null) {
			canvas.setFieldOfView(fieldOfView);
		}
		scheduleRepaint();
	}

	/** Turns the camera to the point; a free-roaming view also moves it there. */
	protected void snap(Point3 target, SnapTarget snapped, boolean primary) {
		if (target == null) {
			return;
		}
		Point3 eye = canvas.getCameraPosition(null);
		if (freeRoam && primary) {
			canvas.setCenter(target, null);
		} else {
			canvas.lookAt(eye, null, target, null, true, false);
		}
	}

	protected void snapTo(SnapTarget target) {
		if (target != null) {
			snap(target.getSnapPoint(), null, false);
		}
	}

	/** The layer station nearest the camera along the ray through the pixel, among those the filter takes. */
	public PickResult pick(int x, int y, PickFilter filter, boolean all, boolean reference, int maxCameras, boolean truncate) {
		PickRay ray = new PickRay(sceneGraph, null, new geom.Point2(x, y), null);
		PickResult best = null;
		double bestDistance = Double.MAX_VALUE;
		for (DataLayer layer : App.getRegistry().getLayers()) {
			if (filter != null && !filter.accepts(layer)) {
				continue;
			}
			Point3 position = ProjectContext.toWorld(layer.getPosition(), layer.getContext());
			Vec3 toLayer = new Vec3(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
			double along = toLayer.dot(ray.direction);
			if (along <= 0) {
				continue;
			}
			double off = Math.sqrt(Math.max(0, toLayer.lengthSquared() - along * along));
			if (off <= PICK_RADIUS && along < bestDistance) {
				bestDistance = along;
				best = new PickResult(new PickPoint(position));
				best.setSource(layer, PickKind.STATION);
			}
		}
		return best;
	}

	protected Context getActiveContext() {
		DataLayer layer = getCurrentLayer();
		return layer != null ? layer.getContext() : App2.getCurrentContext();
	}

	public void showContext(Context context) {
		if (context == null) {
			hiddenContexts.clear();
		} else {
			hiddenContexts.remove(context);
		}
		scheduleRepaint();
	}

	public void hideContext(Context context) {
		hiddenContexts.add(context != null ? context : getActiveContext());
		scheduleRepaint();
	}

	/** Shows the given context (the active one when null) in this view. */
	public void applyContext(Context context) {
		showContext(context != null ? context : getActiveContext());
	}

	public void showContexts(List<ProjectContext> contexts, boolean hide) {
		for (ProjectContext context : contexts) {
			if (hide) {
				hideContext(context.getContext());
			} else {
				showContext(context.getContext());
			}
		}
	}

	/** Before (false) a load keeps the camera under the preset's id; after (true) it puts the camera back. */
	public void applyPreset(String id, boolean restore) {
		if (!restore) {
			Point3 eye = new Point3();
			Vec3 direction = new Vec3();
			canvas.getCamera(direction, eye, null, null);
			presets.put(id, new Point3[] {eye, new Point3(direction)});
			return;
		}
		Point3[] camera = presets.get(id);
		if (camera != null) {
			Point3 target = new Point3(camera[0]);
			target.add(camera[1]);
			canvas.lookAt(camera[0], null, target, null, true, false);
		}
	}

	/** The document the view draws on, or null. */
	public Canvas getDocument() {
		return document;
	}

	public void setDocument(Canvas document) {
		this.document = document;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		renderState.dirty = true;
		scheduleRepaint();
	}

	@Override
	public void componentMoved(ComponentEvent event) {
	}

	@Override
	public void componentShown(ComponentEvent event) {
	}

	@Override
	public void componentHidden(ComponentEvent event) {
	}

	/** A click on a selectable view puts the station under the mouse in focus. */
	@Override
	public void mouseReleased(MouseEvent event) {
		if (!selectable) {
			return;
		}
		PickResult hit = pick(event.getX(), event.getY(), null, false, false, 1, true);
		if (hit != null && hit.getSource() != null && hit.getSource().getLocalizable() != null) {
			setMarker(hit.getSource().getLocalizable().getMarker());
			scheduleRepaint();
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	// The view's modes, as its control panel switches them.

	private Projection projection = Projection.PERSPECTIVE;
	private boolean stationsShown = true;
	private boolean pointCloudShown = true;
	private DataLayer shownStation;

	/** Turns the camera to look in a direction from where it is. */
	public void setViewDirection(ViewDirection direction) {
		Point3 eye = canvas.getCameraPosition(null);
		Vec3 step = direction.toVector();
		canvas.lookAt(eye, direction.up, new Point3(eye.x + step.x, eye.y + step.y, eye.z + step.z), null, true, false);
	}

	/** Moves the camera by a step, looking the same way. */
	public void moveCamera(Vec3 step) {
		Point3 eye = canvas.getCameraPosition(null);
		Vec3 direction = new Vec3();
		canvas.getCamera(direction, null, null, null);
		Point3 moved = new Point3(eye.x + step.x, eye.y + step.y, eye.z + step.z);
		canvas.lookAt(moved, null, new Point3(moved.x + direction.x, moved.y + direction.y, moved.z + direction.z), null, true, false);
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
		scheduleRepaint();
	}

	/** Shows the project's next station layer (after the one shown, or the first). */
	public void nextStation() {
		stepStation(1);
	}

	public void previousStation() {
		stepStation(-1);
	}

	private void stepStation(int step) {
		List<DataLayer> layers = App.getRegistry().getLayers();
		if (layers.isEmpty()) {
			return;
		}
		DataLayer current = shownStation != null ? shownStation : getCurrentLayer();
		int index = layers.indexOf(current);
		index = index < 0 ? 0 : Math.floorMod(index + step, layers.size());
		shownStation = layers.get(index);
		goToStation(shownStation);
	}

	/** Takes the view to a station: the camera is put there. */
	protected void goToStation(DataLayer station) {
		showLocation(station, null, null);
	}

	/** The station layer the view was last stepped to, or null. */
	public DataLayer getShownStation() {
		return shownStation;
	}

	public boolean isStationsShown() {
		return stationsShown;
	}

	/** Shows or hides the station markers; stored, it is also kept in the host's settings. */
	public void setStationsShown(boolean shown, boolean store) {
		stationsShown = shown;
		if (store && componentHost != null) {
			componentHost.getSettings().put(ViewAction.DISPLAY_STATIONS.name(), shown);
		}
		scheduleRepaint();
	}

	public boolean isPointCloudShown() {
		return pointCloudShown;
	}

	public void setPointCloudShown(boolean shown) {
		pointCloudShown = shown;
		scheduleRepaint();
	}

	/** The images the view shows: a view that shows none has none. */
	public ImageWriter getImageWriter() {
		return null;
	}

	public boolean isPerspective() {
		return projection == Projection.PERSPECTIVE;
	}

	/** Opaque: read by the navigation bar around its real path, which runs with flags (none set). */
	public static int[] getFlags() {
		return new int[0];
	}
}
