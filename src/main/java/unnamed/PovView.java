package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import annotations.ReturnsNonNull;

import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Point32;
import geom.RgbColor;
import geom.Vec3;
import geom.Vector3;

import handles.Handle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PovView extends Document3 implements ActionListener, ViewCallback {

	private static final int LARGE_DELAY = 1000;
	private static final int FADE_TIME = 200;

	private static final long serialVersionUID = 1L;

	public static final String PRIMARY_TEXT;
	public static final String TERTIARY_TEXT;
	public static final String SECONDARY_TEXT;
	
	private static final ArrayList<PovView> instances;
	
	private static final long REPAINT_INTERVAL = 150_000_000;

	Handle<DataLayer> locatorHandle = Handle.of(this);

	public boolean matchesLocator(DataLayer layer) {
		return layer.hasListener(this.locatorHandle);
	}

	private static PovView activeInstance;

	protected IconLabel overlayLabel = null;

	private final List<HistoryEntry> history = new ArrayList<>();
	private int historyIndex = 0;

	private LocatorRenderer renderer = null;
	private PovScene scene = null;
	private boolean showOverlay = true;
	private boolean locatorSet = false;
	private double fieldOfView = 135.0;

	private String title = "";

	private DataLayer locator;
	protected boolean interactive;

	private int counter = 0;
	private Runnable repaintTask = this::refreshOverlay;
	private boolean repaintScheduled;
	
	private boolean switching;

	private static final String[] db;

	static {
		String[] strings = new String[78];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u0006';
		int position = -1;
		int key = 34;
		boolean lastPart = false;
		// decodes the string table, stored in two parts of length-prefixed segments
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 53;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\u000b';
			position = -1;
			key = 45;
		}
		db = strings;
		PRIMARY_TEXT = db[36];
		SECONDARY_TEXT = db[12];
		TERTIARY_TEXT = db[45];
		instances = new ArrayList<>();
	}

	public static PovView getActive() {
		
		int flag = HistoryEntry.controlFlag();
		
		if (activeInstance != null) {
			return activeInstance;
		}

		Iterator<PovView> iterator = instances.iterator();
		// with a set control flag the first element is taken without checking
		boolean skipCheck = flag != 0;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			PovView view = iterator.next();
			if (view.isDisplayed()) {
				return view;
			}
		}
        
		if (instances.size() > 0) {
			return instances.get(0);
		}
        
		return null;
	}

	public List<HistoryEntry> getHistory() {
		return this.history;
	}

	public int getHistoryIndex() {
		return this.historyIndex;
	}

	public void replaceHistoryEntry(int index, HistoryEntry old, HistoryEntry replacement) {
		
		int flag = HistoryEntry.controlFlag();
		
		if (this.historyIndex == index && !replacement.sameAs(old)) {
			boolean skipCheck = flag != 0;
			while (skipCheck || this.history.size() > index + 1 && this.history.size() > 0) {
				skipCheck = false;
				this.history.remove(this.history.size() - 1);
			}
			this.historyIndex = this.history.size();
			this.history.add(replacement);
			fireEvent(EventType.EVT_TYPE_HISTORY_CHANGE);
		}
	}
	
	@Override
	public void onSceneReady(HistoryEntry entry, ViewType previous, PovScene scene, FadeTransition create) {
		
		DataLayer layer = entry.getLocator();

		if (create != null) {
			new FadeTransition(this, FadeDirection.FADE_IN, FADE_TIME, true);
			create.start();
		}
		
		DataLayer old = this.locator;
		
		if (old != null && old != layer) {
			old.removeListener(this.locatorHandle);

			DataLayer scan = old.getLinkedLayer();
			if (scan != null) {
				scan.removeListener(this.locatorHandle);
			}
		}

		if (layer != null) {
			layer.addListener(this.locatorHandle);
			showLocation(layer, entry.getPosition(), entry.getDistance());
			getCanvas().getOverlayManager().setScene(scene);
			canLocate(layer.getLocalizable());
			HistoryEntry last = currentHistoryEntry();
			replaceHistoryEntry(this.historyIndex, last, entry);
		}
		this.locator = layer;
		
		this.scene = scene;
		
		this.renderer.update(layer, getTitle(), isHasLocator(), previous);

		flushOverlay();

		updateLocatorMarker();

		updateLocatorData();

		onLocatorChanged(old, layer);

		getLoadState().imageLoaded = true;

		setBusy(true);
		
		setReady(scene.isReady());
		fireEvent(EventType.EVT_TYPE_IMAGE_OK);

		ComponentHost.forEach((Consumer<ComponentHost>) host -> {
			host.locatorChanged(this, old, layer);
			host.fire(CommandType.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, this);
		});
		
		scheduleRepaint();
		
		warnLowMemory();
	}

	public boolean canLocate(@Nullable Localizable m) {
		
		if (componentHost == null) {
			return false;
		}
		
		ImageProject project = this.componentHost.getImageProject();
		if (m == null || BeamSettings.getInstance().getOpacity() <= 0.0f || project == null || !project.isDisplayed()) {
			return false;
		}
		if (this.componentHost.canLocate(m, false, false)) {
			return true;
		}
		return false;
	}

	private HistoryEntry currentHistoryEntry() {
		HistoryEntry last = null;
		if (this.history.size() > this.historyIndex && this.historyIndex >= 0) {
			last = this.history.get(this.historyIndex);
		}
		return last;
	}


	@Deprecated
	private void warnLowMemory() {
		
		if (componentHost == null) {
			return;
		}
		
		long max = Runtime.getRuntime().maxMemory();
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();

		if (total / (double) max > 0.8 && free < total * 0.2) {
			JDialog dialog = new JDialog(componentHost.getFrame(), db[64], false);
			JLabel label = new JLabel(db[53] + Localizer.localize(db[27], new Object[0]).replaceAll(db[48], db[32]) + db[28]);
			JPanel p = new JPanel(new FlowLayout());
			p.add(label);
			dialog.add(p);
			label.setMaximumSize(new Dimension(400, 1000));
			p.setMaximumSize(new Dimension(400, 1000));
			dialog.setLocationRelativeTo(componentHost.getFrame());
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.setUndecorated(true);
			dialog.pack();
			dialog.setVisible(true);
			System.gc();
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	/**
	 * Rebuilds the history from the layers found by the given locator.
	 */
	public boolean reindexHistory(FileLocator fileLocator) {

		List<HistoryEntry> history = new ArrayList<HistoryEntry>();
		
		int flag = HistoryEntry.controlFlag();

		int h;
		synchronized (this.history) {
			history.addAll(this.history);
			h = this.historyIndex;
		}

		List<HistoryEntry> filtered = new ArrayList<>();
		
		int index = h;

		if (fileLocator != null) {
			int h2 = 0;
			Iterator<HistoryEntry> iterator = history.iterator();
			boolean skipCheck = flag != 0;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				HistoryEntry entry = iterator.next();
				
				DataLayer layer = entry.getLocator();
				DataLayer portrait = entry.getLocator().getBaseLayer();
				if (portrait == null) {
					portrait = layer;
				}
				
				boolean scan = layer.isScan();
				
				DataLayer match = portrait != null ? fileLocator.findByName(portrait.getName()) : null;

				DataLayer replacement = fileLocator.findByKey(layer.getKey());

				if (replacement == null && match != null) {
					replacement = match;
					if (scan) {
						replacement = replacement.getScanVariant();
					}
				}
				if (replacement != null) {
					filtered.add(new HistoryEntry(this, replacement, entry.getDistance(), entry.getViewType()));
				}
				// entries that were dropped before the current one move the index back
				if ((replacement == null || flag != 0) && index > 0 && h2 <= h) {
					--index;
				}
				h2++;
			}
			if (flag != 0) {
				index = 0;
			}
		} else {
			index = 0;
		}
		
		synchronized (this.history) {
			if (filtered.isEmpty() || this.historyIndex != h || index >= filtered.size()) {
				return false;
			}
			this.history.clear();
			this.history.addAll(filtered);
			this.historyIndex = index;
			return true;
		}
	}

	public boolean canBeShown() {
		if (isLinked() && !isPreviewMode()) {
			return false;
		}
		return true;
	}

	@Override
	@ReturnsNonNull
	public String getKindName() {
		return WindowKind.POV.name();
	}

	@Override
	public boolean canDisplay() {
		if (!super.canDisplay())
			return false;
		if (getCurrentLayer() == null || getCurrentLayer().isScan())
			return false;
		DataSource dev = getCurrentLayer().getDataSource();
		if (dev == null) {
			Log.logger.error(db[6]);
			return false;
		}
		if (dev.resolve(true) != null)
			return true;
		return false;
	}

	@Override
	public boolean isCompatible(@Nullable Document3 pc) {
		if (pc == null)
			return false;

		switch (pc.getViewMode()) {
		case POV:
			return pc != this;
		case TOP_VIEW:
			return containsLocator(pc.getProjectGroup());
		case VIEW3D:
			return false;
		default:
			return false;
		}

	}

	private boolean containsLocator(@Nullable ProjectGroup ctx) {

		if (ctx == null) {
			return false;
		}

		DataLayer data = getCurrentLayer();
		if (data == null) {
			return false;
		}

		return App.getRegistry().contains(ctx, data);

	}

	@Override
	public BranchGroup createOverlay(Document3 other, BranchGroup node) {

		if (other instanceof ImageProject) {

			ImageProject project = (ImageProject) other;

			return createProjectOverlay(project, node);

		} else if (other instanceof PovView || other instanceof SelectionEditor) {
			return createBeamOverlay(node);
		}
		return null;
	}

	public BranchGroup createBeamOverlay(BranchGroup node) {

		BeamRenderer adapter = this.componentHost.getBeamRenderer();

		if (locator != null && beamEnabled && isBeamVisible() && !locator.isScan() && (componentHost.isMapMode() || componentHost.isPlanMode())) {

			Point3 beamTarget = viewState.beam.target;
			if (viewState.beam.visible) {
				BranchGroup group = adapter.createBeam(getAccentColor(), getCanvas().getCameraPosition(null), beamTarget);
				group.setCapability(17);
				return group;
			}
		}
		return null;
	}

	public BranchGroup createProjectOverlay(ImageProject project, BranchGroup node) {

		int flag = HistoryEntry.branchFlag();

		if (!isVisible() || getCurrentLayer() == null || isMinimized()) {
			return null;
		}

		BeamSettings dev = project.getBeamSettings();

		if (dev == null) {
			return null;
		}

		if (!(dev.isEnabled() || dev.isForced())) {
			return null;
		}
		DataLayer data = getCurrentLayer();

		if (data.getBaseLayer() != null) {
			data = data.getBaseLayer();
		}

		Localizable geometry = data.getLocalizable();

		if (!isCompatible(project)) {
			return null;
		}

		double base = this.componentHost.getSettings().getDouble(db[1], 25.0);

		if (dev.getLength() != -1.0) {
			base = dev.getLength();
		}

		if (geometry == null && data.getBaseLayer() != null) {
			geometry = data.getBaseLayer().getLocalizable();
		}

		if (geometry == null) {
			return null;
		}

		StationMarker stats = geometry.getMarker();

		SelectionState state = SelectionState.UNSELECTED;

		boolean decided = false;
		if (stats.isSelected()) {
			state = SelectionState.SELECTED;
			decided = flag != 0;
		}
		if (!decided && stats.isHovered()) {
			state = SelectionState.HOVERED;
		}

		Vector3 up = ColorMath.up();

		int width = getCanvas().getWidth();
		int height = getCanvas().getHeight();

		if (width == 0 || height == 0) {
			return null;
		}

		BranchGroup group = new BranchGroup();
		group.setCapability(17);

		Vec3 direction = new Vec3();
		Point3 location = new Point3();
		Vec3 cameraUp = new Vec3();
		getCanvas().getCamera(direction, location, cameraUp, null);

		double angle = getCanvas().getFieldOfView();

		double dY = base * Math.sin((float) (0.5 * angle)) / ((double) width / (double) height);

		Vec3 side = ColorMath.combine(cameraUp, direction);

		TransformBuilder t = new TransformBuilder();

		Point3 p2 = new Point3(location.x, location.y + 100.0, location.z);

		t.setTranslation((Tuple3d) p2);

		t.setRotation(side, cameraUp, false, false);

		Matrix4 matrix = t.toMatrix();

		Transform3D trf = new Transform3D(matrix);

		TransformGroup node2 = new TransformGroup();
		node2.setTransform(trf);
		node2.setUserData(this);

		group.setPickable(true);
		group.setUserData(this);

		group.addChild(node2);

		Color beamBaseColor = getAccentColor();
		Appearance appearance = NodeKey.createAppearance(state, db[34], "", null, beamBaseColor, project.getCanvas(), true);
		Appearance appearance2 = NodeKey.createAppearance(state, "", "", null, beamBaseColor, project.getCanvas(), false);

		String type = this.componentHost.getSettings().getString((Object) db[66], db[14]);

		// the single beam is also drawn after the split beam when the branch flag is unset
		boolean single = true;

		if (type.equals(db[12])) {

			Vec3 v10 = new Vec3(0.0, dY, base);
			v10.normalize();

			Vec3 n10 = ColorMath.cross(up, v10);

			Vec3 v11 = new Vec3(0.0, -dY, base);
			v11.normalize();

			Vec3 n11 = ColorMath.cross(up, v11);

			Point32 dir[] = ShapeFactory.createCone(new Point32(), true, new Vector3(v10), new Vector3(n10), (float) (0.5 * angle), (float) base, 180);
			Point32 dir2[] = ShapeFactory.createCone(new Point32(), true, new Vector3(v11), new Vector3(n11), (float) (0.5 * angle), (float) base, 180);

			if (dir == null || dir2 == null) {
				return null;
			}

			Shape3D testShape = new Shape3D();
			GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			info.setCoordinates(dir);
			info.setStripCounts(new int[]{dir.length});

			Triangulator tris = new Triangulator();
			tris.triangulate(info);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(info);

			Stripifier st = new Stripifier();
			st.stripify(info);

			testShape.addGeometry(info.getGeometryArray());
			testShape.setAppearance(appearance);

			Shape3D shadow = new Shape3D(ShapeFactory.createOutline(dir, true, new RgbColor(beamBaseColor), 0.0f));
			shadow.setAppearance(appearance2);

			Shape3D testShape2 = new Shape3D();
			GeometryInfo info2 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			info2.setCoordinates(dir2);
			info2.setStripCounts(new int[]{dir2.length});

			Triangulator tris2 = new Triangulator();
			tris2.triangulate(info2);

			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(info2);

			Stripifier st2 = new Stripifier();
			st2.stripify(info2);

			testShape2.addGeometry(info2.getGeometryArray());
			testShape2.setAppearance(appearance);

			Shape3D shadow2 = new Shape3D(ShapeFactory.createOutline(dir2, true, new RgbColor(beamBaseColor), 0.0f));
			shadow2.setAppearance(appearance2);

			Shape3D testShape3 = new Shape3D();
			GeometryInfo info3 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

			Point32 polygon[] = new Point32[3];
			polygon[0] = dir[dir.length - 1];
			polygon[1] = dir2[0];
			polygon[2] = dir[0];

			info3.setCoordinates(polygon);
			info3.setStripCounts(new int[]{polygon.length});
			testShape3.addGeometry(info3.getGeometryArray());
			testShape3.setAppearance(appearance);

			Shape3D shadow3 = new Shape3D(ShapeFactory.createOutline(polygon, true, new RgbColor(beamBaseColor), 0.0f));
			shadow3.setAppearance(appearance2);

			Shape3D testShape4 = new Shape3D();
			GeometryInfo info4 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

			polygon = new Point32[3];
			polygon[0] = dir[dir.length - 1];
			polygon[1] = dir[dir.length - 2];
			polygon[2] = dir2[dir2.length - 2];

			info4.setCoordinates(polygon);
			info4.setStripCounts(new int[]{polygon.length});
			testShape4.addGeometry(info4.getGeometryArray());
			testShape4.setAppearance(appearance);

			Shape3D shadow4 = new Shape3D(ShapeFactory.createOutline(polygon, true, new RgbColor(beamBaseColor), 0.0f));
			shadow4.setAppearance(appearance2);

			node2.addChild(testShape);
			node2.addChild(shadow);

			node2.addChild(testShape2);
			node2.addChild(shadow2);

			node2.addChild(testShape3);
			node2.addChild(shadow3);

			node2.addChild(testShape4);
			node2.addChild(shadow4);

			single = flag == 0;
		}

		if (single) {
			Vec3 L = new Vec3(0.0, 0.0, base);
			L.normalize();

			Vec3 n = ColorMath.cross(up, L);

			Point32 beam[] = ShapeFactory.createCone(new Point32(), true, new Vector3(L), new Vector3(n), (float) (0.5 * angle), (float) base, 180);

			if (beam == null) {
				return null;
			}

			Shape3D testShape = new Shape3D();
			GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			info.setCoordinates(beam);
			info.setStripCounts(new int[]{beam.length});

			Triangulator tris = new Triangulator();
			tris.triangulate(info);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(info);

			Stripifier st = new Stripifier();
			st.stripify(info);

			testShape.addGeometry(info.getGeometryArray());
			testShape.setAppearance(appearance);

			Shape3D shadow = new Shape3D(ShapeFactory.createOutline(beam, true, new RgbColor(beamBaseColor), 0.0f));
			shadow.setAppearance(appearance2);

			node2.addChild(testShape);
			node2.addChild(shadow);
		}

		if (beamEnabled && isBeamVisible() && !locator.isScan()) {
			BeamRenderer adapter = this.componentHost.getBeamRenderer();
			Point3 beamTarget = viewState.beam.target;
			if (viewState.beam.visible) {
				BranchGroup gr = adapter.createBeam(beamBaseColor, getCanvas().getCameraPosition(null), beamTarget);
				group.addChild(gr);
			}
		}

		return group;
	}

	public void flushOverlay() {
		if (this.scene == null) {
			return;
		}
		this.scene.flush();
	}

	public boolean isShowOverlay() {
		return this.showOverlay;
	}

	public void setShowOverlay(boolean showOverlay) {
		this.showOverlay = showOverlay;
		getCanvas().repaintOverlay();
		scheduleRepaint();
	}

	public boolean isOverlayReady() {
		if (this.scene != null) {
			return this.scene.isOverlayReady();
		}
		return PovScene.overlayDefault;
	}


	public void setOverlayEnabled(boolean enable) {
		PovScene scene = this.scene;
		if (scene != null) {
			scene.setOverlayEnabled(enable);
		}
		getOptions().display.overlayHidden = !enable;
	}

	public ShaderAttributeValue getShaderAttribute(String value) {
		return null;
	}

	public boolean isHasLocator() {
		return this.locatorSet;
	}

	public void setHasLocator(boolean locatorSet) {
		this.locatorSet = locatorSet;
	}

	public double getFieldOfView() {
		return this.fieldOfView;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public boolean isInteractive() {
		return this.interactive;
	}

	@Override
	public String getTitle() {
		return this.title;
	}


	@Override
	public void setViewType(ViewType mode, boolean ignoreState, boolean hiddenToggle) {
		if (mode == null) {
			Log.logger.error(db[9]);
			return;
		}

		if (!ignoreState && getViewType() != null) {
			if (getViewType().equals(mode)) {
				return;
			}
		}

		this.viewType = mode;

		if (hiddenToggle) {
			return;
		}
		if (isPreviewMode() && mode.getColorMode() == ColorMode.GRAY) {
			return;
		}

		synchronized (this) {
			if (this.scene != null) {
				this.renderState.overlayReady = this.scene.isOverlayReady();
			}
		}

		boolean center = this.locator == null ? true : !this.locator.supports(mode, false);

		this.openLocator(this.locator, null, null, center, getCanvas().getFieldOfView(), mode, null, true);

	}

	private void updateLocatorData() {

		getCurrentLayer().getDataSource().setActive(false);

		Workspace dia = Workspace.getInstance();

		if (!dia.isActive()) {
			return;
		}

		Context context = App.lookup(locator, Context.class);

		if (context == null) {
			Log.logger.error(db[40]);
			return;
		}

		MemoryAdapter mem = context.getMemory();

		if (mem == null) {
			Log.logger.error(db[16]);
			return;
		}

		boolean locate = ((Boolean) ComponentHost.query(ComponentHost::isLocateEnabled, Boolean.valueOf(false))).booleanValue();
		dia.update(this, locate && mem.isAvailable());

	}


	public void changeFieldOfView(double fov) {
		if (!ComponentHost.verbose) {
			return;
		}
		Log.logger.warn(db[73]);

	}

	public PovView(DataLayer layer, ComponentHost host, boolean editor, boolean freeRoam) {

		super(host, freeRoam, true, ViewMode.POV);

		int flag = HistoryEntry.controlFlag();

		this.overlayLabel = new IconLabel(null);

		add(this.overlayLabel);
		getCanvas().setGridVisible(false);
		getCanvas().getControls().setActive(true);
		this.displayStyle = DisplayStyle.DEFAULT;
		if (host != null) {
			PropertyMap persisted = host.getSettings();
			if (persisted != null) {
				this.displayStyle = parseDisplayStyle((String) persisted.get(db[11]));
				this.fieldOfView = persisted.getDouble(db[17], this.fieldOfView);
				if (persisted.has(db[30])) {
					double value = (Double) persisted.get(db[63]);
					this.viewType = resolveViewType(value == 0.0 ? ViewType.STANDARD : ViewType.ALTERNATE);
				}
			}
		}
		getCanvas().setPanEnabled(true);
		setToolbarVisible(false);
		getCanvas().setZoomEnabled(true);
		setHistoryEnabled(true);
		setZoomable(true);
		setSelectable(true);
		enableAction(CameraAction.CHANGE_CAMERA_FIELD_OF_VIEW);

		getCanvas().setRotateEnabled(false);

		getCanvas().setFovEnabled(true);

		getCanvas().setNavigationMode(NavigationMode.STANDARD);

		setLayout(new BorderLayout());
		add(getCanvas(), db[4].isEmpty() ? null : db[4]);

		this.renderer = new LocatorRenderer(layer, this.viewType, this.title, editor);

		getCanvas().setRenderer(this.renderer);
		getCanvas().setTransform(this.renderer.getTransform(), layer != null ? layer.getContext() : null, false);

		setMarker((StationMarker) null);

		if (getCurrentLayer() != null) {
			Point3 center = new Point3(getCurrentLayer().getPosition());
			getCanvas().setCenter(center, getCurrentLayer().getContext());
		}

		try {

			PovView view = this;

			this.overlayLabel.setIconUrl(ResourceLoader.getUrl(db[44]));

			this.overlayLabel.addMouseListener(new MouseListener(this, view, host));

		} catch (Exception e) {

			Log.logger.error(db[31]);
			Log.logger.error(Log.stackTrace(e));

		}

		setOption(DisplayOption.SCAN, ComponentHost.scanEnabled, false);
		setOption(DisplayOption.UHD, ComponentHost.uhdEnabled, false);
		setOption(DisplayOption.SCANUHD, ComponentHost.scanEnabled || ComponentHost.uhdEnabled, false);

		getCanvas().setAxesVisible(false);

		getCanvas().resetView();

		if (getMinimap() != null) {
			DataLayer at = getCanvas().getRenderer().getLocator();

			if (at != null && host != null) {
				Localizable station = at.getLocalizable();
				if (station != null) {

					getMinimap().setBounds(minimapOrigin.x, minimapOrigin.y, 200, 200);
					getMinimap().setGroup(station.getProjectGroup());
					getMinimap().centerOn(at.getPosition(), at.getContext(), 3.0f, 5.0f);
					getMinimap().focusGroup(station.getProjectGroup());

				}
			}

			if (getWidth() < 500 || getHeight() < 500) {
				getMinimap().setVisible(false);
				if (flag != 0) {
					getMinimap().setVisible(true);
				}
			} else {
				getMinimap().setVisible(true);
			}

		}

		instances.add(this);

		getCanvas().addLayerListener((LayerListener) this::onLayerRemoved);
		
		setMotionState(MotionState.STATIONNARY);
		
		initialize();
	}

	@Override
	protected boolean onRenderPhase(RenderPhase event) {
		if (this.scene != null) {
			if (event == RenderPhase.PRE_RENDER) {
				this.scene.prepare();
			}

		}
		if (PovScene.postRender) {
			if (event == RenderPhase.POST_RENDER && this.scene != null) {

				if (!this.scene.update(getCanvas(), false)) {
					return super.onRenderPhase(event);
				}
				return true;
			}

		}

		return super.onRenderPhase(event);
	}

	@Override
	public void navigateHistory(int change) {

		if (Checks.isEmpty((Collection) this.history)) {
			return;
		}
		int next = this.historyIndex + change;
		if (next < 0) {
			next = 0;
		}
		if (next >= this.history.size()) {
			next = this.history.size() - 1;
		}
		HistoryEntry entry = null;

		if (this.history.size() > next) {
			entry = this.history.get(next);
		}
		
		if (entry != null) {
			PropertyMap data = new PropertyMap();
			data.put(db[24], this);
			data.put(db[57], entry.getLocator());
			data.put(db[52], Boolean.valueOf(true));
			data.put(db[58], entry.getPosition());
			data.put(db[26], entry.getDistance());
			if (this.componentHost.execute(CommandType.SET_POV_PANEL, data) != null) {
				this.historyIndex = next;
				fireEvent(EventType.EVT_TYPE_HISTORY_CHANGE);
			}
		}
	}

	@Override
	public String[] getBackHistory() {

		int flag = HistoryEntry.controlFlag();

		synchronized (this) {
			int length = this.historyIndex;
			if (length <= 0) {
				length = 0;
			}
			String[] backwards = new String[length];
			// with a set control flag the first element is read without checking
			boolean skipCheck = flag != 0;
			for (int i = 0; skipCheck || i < length; ++i) {
				skipCheck = false;
				HistoryEntry entry = this.history.get(length - i - 1);
				backwards[i] = entry.getLabel();
			}
			return backwards;
		}
	}

	@Override
	public String[] getForwardHistory() {

		int flag = HistoryEntry.controlFlag();

		synchronized (this) {
			int length = this.history.size() - (this.historyIndex + 1);
			if (length <= 0) {
				length = 0;
			}
			String[] forward = new String[length];
			boolean skipCheck = flag != 0;
			for (int i = 0; skipCheck || i < length; ++i) {
				skipCheck = false;
				HistoryEntry entry = this.history.get(this.historyIndex + i + 1);
				forward[i] = entry.getLabel();
			}
			return forward;
		}
	}

	/**
	 * Removes the history entries whose locator relates to the given layer.
	 */
	private ImageWriter game;

	private FileKinds position = FileKinds.DEFAULT;

	/** The images the view shows, or null. */
	public ImageWriter getGame() {
		return this.game;
	}

	/** Shows the images of a station layer: the view opens their layer; null shows none. */
	public void setGame(ImageWriter game) {
		this.game = game;
		if (game != null && game.getLayer() != null) {
			openLocator(game.getLayer(), null, null, false, null, null, null, false);
		}
	}

	@Override
	public ImageWriter getImageWriter() {
		return this.game;
	}

	/** Opens the station's image, as the next entry of the history. */
	@Override
	protected void goToStation(DataLayer station) {
		openLocator(station, null, null, false, null, null, null, true);
	}

	/** The kind of image the view shows. */
	public FileKinds getPosition() {
		return this.position;
	}

	public void setPosition(FileKinds position) {
		this.position = position;
		scheduleRepaint();
	}

	/** Whether the view shows an earlier entry of its history than the last one. */
	public synchronized boolean isReversed() {
		return this.historyIndex < this.history.size() - 1;
	}

	private final java.util.Map<GameEventListener, Consumer<EventType>> attached = new java.util.HashMap<>();

	/** Tells the dock of the view's events from now on. */
	public void attach(GameEventListener dock) {
		Consumer<EventType> forward = type -> dock.onGameEvent(new GameEvent(this, type));
		attached.put(dock, forward);
		addEventListener(forward);
	}

	/** Tells the dock no more of the view's events. */
	public void detach(GameEventListener dock) {
		removeEventListener(attached.remove(dock));
	}

	public void removeFromHistory(DataLayer layer) {

		int flag = HistoryEntry.branchFlag();

		boolean changed = false;
		// an unset branch flag reads the last entry without checking
		boolean skipCheck = flag == 0;
		for (int i = this.history.size() - 1; skipCheck || i >= 0; --i) {
			skipCheck = false;
			HistoryEntry entry = this.history.get(i);
			if (entry.getLocator().isRelatedTo(layer)) {
				if (this.historyIndex >= i) {
					this.historyIndex--;
				}
				this.history.remove(i);
				changed = true;
			}
		}
		if (changed) {
			fireEvent(EventType.EVT_TYPE_HISTORY_CHANGE);
		}

	}

	@Override
	public boolean isRecyclable() {
		return usesRecycling(getCurrentLayer());
	}

	private boolean usesRecycling(DataLayer layer) {
		if (layer != null && layer.isScan()) {
			return PovSettings.recycleScans;
		}
		return PovSettings.recycleImages;
	}

	@Override
	public void updateOverlayIcon(boolean status) {

		int flag = HistoryEntry.controlFlag();

		if (this.overlayLabel == null) {
			return;
		}
		URL url = null;
		if (status) {
			url = ResourceLoader.getUrl(db[7]);
		}
		if (!status || flag != 0) {
			if (isPreviewMode()) {
				url = ResourceLoader.getUrl(db[55]);

				if (flag != 0) {
					url = ResourceLoader.getUrl(db[8]);
				}

			} else {
				url = ResourceLoader.getUrl(db[8]);
			}
		}
		if (this.overlayLabel.getIconUrl() != url) {
			this.overlayLabel.setIconUrl(url);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// the only known command needs no handling here
		if (command.equals(db[72])) {
			return;
		}
	}

	@Override
	public Vec3 getUpVector() {
		Vec3 up = new Vec3(0.0, 1.0, 0.0);
		up = (getCanvas().getRenderer() == null) ? up : ((getCanvas().getRenderer().getLocator() == null) ? up : getCanvas().getRenderer().getLocator().getUpVector());
		return up;
	}

	@Override
	public void release() {
		if (this.scene != null) {
			this.scene.stop();
		}
		super.release();
	}

	public boolean isSwitching() {
		return this.switching;
	}

	@Override
	public void scheduleRepaint() {
		if (this.repaintScheduled) {
			return;
		}
		this.repaintScheduled = true;
		try {
			ViewUtils.schedule(this.repaintTask, REPAINT_INTERVAL, LARGE_DELAY);
		} finally {
			this.repaintScheduled = false;
		}
	}

	protected void refreshOverlay() {

		updateOverlayIcon(!isLinked() || (this.renderState != null && this.renderState.moving));

		boolean show = PovSettings.autoOverlay;

		if (this.scene != null && this.renderState != null) {
			if (!this.renderState.moving && show && isRecyclable()) {
				this.scene.showOverlay();
			}
		}

		super.scheduleRepaint();
	}

	@Override
	public void refresh(boolean locked) {

		if (!isVisible()) {
			return;
		}

		if (this.locator != null) {
			this.locator.removeListener(this.locatorHandle);
		}

		if (locked) {
			setViewType(getViewType(), true, false);
		}

		if (this.scene != null) {
			this.scene.setViewState(getViewState());
		}

	}

	@Override
	public void setDisplayed(boolean visible) {

		boolean old = isDisplayed();

		super.setDisplayed(visible);

		if (visible && PovView.activeInstance == null) {
			PovView.activeInstance = this;
		}

		if (!visible && PovView.activeInstance == this) {
			PovView.activeInstance = null;
		}

		fireEvent(visible ? EventType.EVT_TYPE_OPEN : EventType.EVT_TYPE_CLOSE);

		if (!visible && old) {
			openLocator(null, null, null, false, 0.0, null, null, true);
		}
		if (visible && !old) {
			openLocator(locator, null, null, false, null, null, null, true);
		}
	}

	@Override
	public void onClose() {
		if (PovView.activeInstance == this) {
			PovView.activeInstance = null;
		}
		super.onClose();
	}

	public void loadState(Element node, LoadContext context) {

		int flag = HistoryEntry.branchFlag();

		if (node == null || componentHost == null) {
			return;
		}
		setSyncEnabled(XmlUtil.getFlag(node, db[33]));
		String category = XmlUtil.getText(node, db[22]);
		String type = XmlUtil.getText(node, db[67]);
		double distance = Double.parseDouble(XmlUtil.getText(node, db[19]));

		String offsets[] = XmlUtil.getText(node, db[56]).split(" ");

		double oX = -Double.parseDouble(offsets[0].trim());
		double oY = Double.parseDouble(offsets[2].trim());
		double oZ = Double.parseDouble(offsets[1].trim());

		String offsetID = XmlUtil.getText(node, db[69]);

		getCanvas().setFieldOfView(distance);

		if (this.scene != null) {
			this.scene.update(getCanvas(), true);
		}
		if (type.equals(db[74])) {
			setDisplayed(true);
			if (flag != 0) {
				if (category != null && !category.trim().equals("")) {
					if (offsetID != null) {
						applyPreset(offsetID, false);
					}
					DataLayer at = App.getRegistry().findLayer(category);
					this.locatorSet = false;
					if (at != null && at.isScan()) {
						this.locatorSet = true;
					}

					Point3 eye = null;

					if (at != null) {
						getCanvas().setTransform(at.getTransform(), at.getContext(), false);
						Point3 pivot = getCanvas().getCameraPosition(null);
						eye = new Point3(pivot.x + oX, pivot.y + oY, pivot.z + oZ);
						getCanvas().lookAt(pivot, null, eye, null, true, false);
					}

					openLocator(at, eye, null, false, distance, null, null, true);
				}
				if (offsetID != null) {
					applyPreset(offsetID, true);
				}
				return;
			}
		}
		setDisplayed(false);
	}

	/**
	 * Writes the state of the view to XML.
	 */
	public void saveState(Document doc, Element root) {

		Element viewNode = doc.createElement(db[21]);

		int flag = HistoryEntry.controlFlag();

		root.appendChild(viewNode);

		DataLayer data = getCanvas().getRenderer().getLocator();

		Element lo = doc.createElement(db[3]);
		lo.appendChild(doc.createTextNode(String.valueOf(syncEnabled)));
		viewNode.appendChild(lo);

		if (getTitle() != null && !getTitle().equals("")) {
			Element et = doc.createElement(db[50]);
			et.appendChild(doc.createTextNode(String.valueOf(getTitle())));
			viewNode.appendChild(et);
		}

		String selected = (data != null) ? App.getRegistry().getId(data) : "";

		Element nc = doc.createElement(db[18]);
		nc.appendChild(doc.createTextNode(selected));
		viewNode.appendChild(nc);

		String type = isDisplayed() ? db[77] : db[0];

		Element nt = doc.createElement(db[25]);
		nt.appendChild(doc.createTextNode(type));
		viewNode.appendChild(nt);

		int places = 3;
		float distance = (float) (Math.round(getCanvas().getFieldOfView() * Math.pow(10, places)) / Math.pow(10, places));

		Element nd = doc.createElement(db[71]);
		nd.appendChild(doc.createTextNode(Float.toString(distance)));
		viewNode.appendChild(nd);

		Vec3 n = new Vec3();
		Vec3 u = new Vec3();
		Point3 ptCamera = new Point3();

		getCanvas().getCamera(n, ptCamera, u, null);
		float nX = (float) Math.round(n.x * 1e3) / 1000f;
		float nY = (float) Math.round(n.y * 1e3) / 1000f;
		float nZ = (float) Math.round(n.z * 1e3) / 1000f;

		String offsets = MessageFormat.format(db[35], String.valueOf(-nX), String.valueOf(nZ), String.valueOf(nY));

		Element no = doc.createElement(db[10]);
		no.appendChild(doc.createTextNode(offsets));
		viewNode.appendChild(no);

		if (flag != 0) {
			Console2.print("");
		}

	}

	@Override
	public boolean isAllowed(String capability) {
		if (capability.equals(db[39]) && this.showOverlay) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean reload(boolean fix) {

		int flag = HistoryEntry.branchFlag();

		if (this.componentHost == null) {
			StationMarker geometry = (this.viewState != null) ? this.viewState.currentMarker : null;
			if (geometry != null) {
				openLocator(geometry.getLocator(), null, null, true, getCanvas().getFieldOfView(), getViewType(), null, false);
				return true;
			}
			return false;
		} else if (SwingUtilities.isEventDispatchThread()) {
			getExecutor().submit(() -> super.reload(fix));

			if (flag != 0) {
				return true;
			}
		}

		return super.reload(fix);
	}

	@Override
	public void componentResized(ComponentEvent event) {
		super.componentResized(event);
		if (this.overlayLabel != null) {
			this.overlayLabel.setBounds(getWidth() - this.overlayLabel.iconWidth - this.overlayLabel.margin, this.overlayLabel.margin,
					this.overlayLabel.iconWidth, this.overlayLabel.iconHeight);
		}

		if (this.scene != null) {
			this.scene.update(getCanvas(), true);
		}

	}

	public void onDisplayChanged() {
	}

	private void applyLocatorOverlay(DataLayer data) {

		int flag = HistoryEntry.controlFlag();

		if (PovSettings.locatorOverlay) {
			this.switching = true;
			showContext((Context) null);
			if (flag == 0) {
				return;
			}

		}
		this.switching = false;
		hideContext((Context) null);
	}

	public void openLocator(DataLayer layer, @Nullable Point3 station, ProjectContext video, boolean ignoreStrip, Double distance, ViewType viewMode, PropertySet previous, boolean isHistoryEntry) {

		DataLayer original = this.locator;
		
		if (layer == null) {
			clearLocator();
			return;
		}

		boolean changed = isHistoryEntry | original == null;

		DataLayer loc = DataLayer.select(layer, (viewMode == null ? isHasLocator() : (layer.isScan() && ViewType.SCAN.equals(viewMode))));

		if (original != null) {
			changed |= original.isScan() ^ loc.isScan();
		}

		ViewType mode = loc.resolveViewType((viewMode == null) ? this.viewType : viewMode);
		if (mode == null) {
			showLoadError(loc);
			return;
		}

		HistoryEntry previousEntry = null;

		if (this.history.size() > this.historyIndex && this.historyIndex >= 0) {
			previousEntry = this.history.get(this.historyIndex);
		}

		HistoryEntry newEntry = new HistoryEntry(this, loc, distance, mode);

		if (!changed && newEntry.sameAs(previousEntry)) {
			Log.logger.debug(String.format(db[59], getWindowName(), (loc != null) ? loc.getName() : db[29]));
			return;
		}

		Point3 castPoint = station;
		if (castPoint == null) {
			Vec3 direction = new Vec3();
			getCanvas().getCamera(direction, null, null, video);
			castPoint = ColorMath.offset(loc.getCenter(), direction);
		}

		newEntry.setPosition(castPoint);

		DataLayer layerFinal = loc;

		synchronized (this) {
			
			this.viewType = mode;

			this.renderState.detach(this.scene);

			boolean recycle = usesRecycling(layerFinal) && PovSettings.recycleEnabled;

			PovScene scene = createScene(layerFinal, recycle);

			FadeTransition fade = null;

			if (ignoreStrip) {
				fade = new FadeTransition(this, FadeDirection.FADE_OUT, LARGE_DELAY, false);
			}

			long timeFin = scene.open(newEntry, mode, recycle, fade);

			String current = Checks.ifPresent(original, DataLayer::getName, db[68]);
			String newName = Checks.ifPresent(layerFinal, DataLayer::getName, db[41]);

			long timeOpen = System.currentTimeMillis();
			Log.timing(Checks.format(db[62], new Object[]{current, newName, Long.valueOf(timeFin)}), timeOpen);

			setBusy(false);
			updateOverlayIcon(true);
			PovView.activeInstance = this;
			
		}
	}

	private PovScene createScene(DataLayer loc, boolean recycle) {
		return loc.createScene(this, recycle);
	}

	public static void showLoadError(DataLayer location) {
		String errorString = Localizer.localize(db[15], location.getName());
		String errorLabel = Localizer.localize(db[61], new Object[0]);
		Log.logger.error(errorString);
		JOptionPane.showMessageDialog((ComponentHost.getInstance() == null) ? null : ComponentHost.getInstance().getFrame(), errorString, errorLabel, 1);
	}

	private void clearLocator() {
		Log.logger.debug(String.format(db[23], this));

		synchronized (this) {
			if (this.scene != null) {
				this.scene.close();
				this.scene = null;
			}
		}
		LocatorRenderer r = getCanvas().getRenderer();
		if (r != null) {
			r.reset();
			r.update(null, this.title, isHasLocator(), getViewType());
		}

		if (this.locator != null) {
			this.locator.removeListener(this.locatorHandle);
		}

		this.locator = null;

	}

	@Override
	public void mouseReleased(MouseEvent event) {
		PovView.activeInstance = this;
		super.mouseReleased(event);
	}

	@Override
	public void redraw(boolean draw) {
		this.renderState.dirty = true;
		setReady(draw);
		super.redraw(draw);
	}

	@Override
	public void sceneUpdated(@NonNull PovScene scene) {

		if (this.renderState.suspended) {
			return;
		}
		if (!this.renderState.tracking) {
			return;
		}
		setReady(scene.isReady());
	}

	public static PovView[] getInstances() {
		int flag = HistoryEntry.controlFlag();
		PovView[] array = new PovView[instances.size()];
		boolean skipCheck = flag != 0;
		for (int i = 0; skipCheck || i < instances.size(); ++i) {
			skipCheck = false;
			array[i] = instances.get(i);
		}
		return array;
	}

	@Override
	public List<MenuItem> getContextMenu(Object source) {

		MenuManager manager = null;

		if (this.componentHost != null) {
			manager = this.componentHost.getMenuManager();
		}

		if (manager != null) {
			MenuBuilder menu = new MenuBuilder(db[75], manager);
			PropertyMap data = new PropertyMap();
			data.put(db[43], this);
			Point pos = new Point();
			pos.setLocation(getMousePosition());
			data.put(db[65], pos);
			data.put(db[24], source);
			if (menu.prepare(manager, data) != null) {
				return (ArrayList) menu.build(data);
			}
		}
		return null;

	}

	public void onLayerRemoved(LayerEvent event) {

		if (Objects.equals(App.idOf((Object) getCurrentLayer()), event.getLayerId())) {
			closePovWindow();
		}

	}

	private void closePovWindow() {

		PropertyMap data = new PropertyMap();
		data.put(db[24], this);
		if ((Boolean) componentHost.execute(CommandType.BEFORE_CLOSE_POV_WINDOW, data)) {
			componentHost.execute(CommandType.CLOSE_POV_WINDOW, data);
		}

	}

	public void updateImage(DataLayer data, ImageLayer layer, UpdateMode method, boolean recenter) {
		if (data == getCurrentLayer()) {
			if (this.scene != null) {
				this.scene.updateImage(layer, method);
			}
			if (recenter)
				getCanvas().recenter(null);
		}
	}

	@Override
	protected Context getActiveContext() {
		DataLayer d = getCurrentLayer();
		if (d != null) {
			return d.getContext();
		}
		return super.getActiveContext();
	}

	@Override
	public DataLayer getCurrentLayer() {
		return this.locator;
	}

	/**
	 * Asks the host to switch the locator of this view, around the given location if there is one.
	 */
	public void requestLocatorSwitch(Point3 station) {

		if (this.componentHost == null) {
			return;
		}

		if (!isLinked()) {
			return;
		}

		PropertyMap data = new PropertyMap();
		data.put(db[24], this);
		if (station != null) {
			data.put(db[60], station);
		}
		this.componentHost.execute(CommandType.SWITCH_LOCATOR_SCANUHDMODE, data);
	}

	@Override
	public PickResult pick(int x, int y, PickFilter layer, boolean all, boolean reference, int maxCameras, boolean truncate) {

		PickResult hit = super.pick(x, y, layer, all, reference, maxCameras, truncate);

		PickResult hitRs = null;

		Point2 min = null;
		Point2 max = new Point2(x, y);

		PickRay ray = new PickRay(sceneGraph, min, max, null);

		DataLayer data = getCurrentLayer();

		if (data != null) {

			Vec3 v = ProjectContext.toLocal(ray.direction, data.getContext());
			Point3 p = RayCaster.intersect(data, v, layer);
			if (p != null) {
				p = ProjectContext.toWorld(p, data.getContext());
				Point2 point = data.project(v, Math.PI);
				PickPoint p2 = new PickPoint(p);
				hitRs = new PickResult(p2);
				hitRs.setSource(data, PickKind.PANORAMIC);
				hitRs.imagePoint = point;
			}
		}
		if (hitRs == null && hit == null) {
			return null;
		}
		if (hitRs == null) {
			return hit;
		} else if (hit == null) {
			return hitRs;
		} else {
			return ColorMath.distance((Tuple3d) ray.origin, (Tuple3d) hitRs.getPoint()) < ColorMath.distance((Tuple3d) ray.origin, (Tuple3d) hit.getPoint()) ? hitRs : hit;
		}
	}

	public synchronized void setContextsHidden(List<ProjectContext> contexts, boolean hidden) {

		int flag = HistoryEntry.branchFlag();
		
		this.contextsHidden = hidden;

		if (hidden) {
			showContexts(contexts, true);
			setSceneVisible(false);

			if (flag != 0) {
				return;
			}
		}
		setSceneVisible(true);
		showContexts(contexts, false);

	}

	private synchronized void setSceneVisible(boolean visible) {

		int flag = HistoryEntry.controlFlag();

		BranchGroup g = Checks.ifPresent(this.scene, s -> s.overlayGroup, null);
		if (g == null) {
			return;
		}

		if (visible) {
			if (g.getParent() != null) {
				return;
			}
			sceneGraph.getRoot().addChild(g);
			if (flag == 0) {
				return;
			}
		}

		g.detach();
	}

	public DataLayer getLocator() {
		return locator;
	}

	@Override
	public boolean finishLoad() {

		getLoadState().loading = false;
		scheduleRepaint();

		long memoryFree = Runtime.getRuntime().freeMemory();
		long memoryMax = Runtime.getRuntime().maxMemory();
		long memoryLimit = Runtime.getRuntime().totalMemory();

		if (memoryLimit > memoryMax * 0.8 && memoryFree < memoryLimit * 0.3) {
			System.gc();
		}

		setReady(this.scene != null && this.scene.isReady());
		fireEvent(EventType.EVT_TYPE_FINISHED);

		return true;

	}

	private void updateLocatorMarker() {

		ProgressPanel ly = getMinimap();

		if (ComponentHost.getInstance() == null || ly == null) {
			return;
		}

		Localizable g = getLocatorGeometry();

		ProjectGroup c = g != null ? g.getProjectGroup() : null;
		boolean updatedContext = ly.getGroup() != c;
		if (updatedContext) {
			ly.setGroup(c);
		}
		if (updatedContext) {
			ly.focusGroup(c);
		}

		if (getLocator() != null) {
			ly.centerOn(getLocator().getPosition(), getLocator().getContext(), 3.0f, 10.0f);
		}
	}

	@Nullable
	private Localizable getLocatorGeometry() {
		return Checks.ifPresent(this.locator, DataLayer::getLocalizable, null);
	}

	public synchronized void onLocatorChanged(DataLayer remove, DataLayer context) {

		if (!isActiveWindow()) {
			return;
		}

		if (!isAttached()) {
			return;
		}

		try {

			applyContext((Context) null);

		} catch (Exception e) {

			Log.logger.error(new StringBuilder(db[13]).append(getWindowName()).toString());
			Log.logger.error(Log.stackTrace(e));

		}

	}

	public double distanceToMouse(@NonNull DataLayer data) {
		Point mouse = new Point(getMousePosition());

		return data.distanceTo(getCanvas().unproject(mouse.x, mouse.y, data.getContext()));
	}

	@Override
	protected void snap(Point3 screen, SnapTarget snapped, boolean primary) {
		super.snap(screen, null, false);
		if (primary) {
			snapTo(snapped);
		}
	}

	@Override
	protected boolean handleDrop(DropTargetDropEvent event) {

		int flag = HistoryEntry.branchFlag();

		Transferable transferable = event.getTransferable();
		ArchiveEntry entry;
		try {
			entry = (ArchiveEntry) transferable.getTransferData(ArchiveEntry.FLAVOR);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}

		if (!entry.isValid()) {
			return false;
		}

		ComponentHost o = ComponentHost.getInstance();
		if (o == null) {
			return false;
		}

		Resource resource = entry.getResource();

		if (resource instanceof Localizable) {

			if (getViewMode() != ViewMode.POV) {
				return true;
			}
			StationMarker s = ((Localizable) resource).getMarker();

			PropertyMap data = new PropertyMap();
			data.put(db[46], this);
			data.put(db[49], s);
			data.put(db[47], s.getLocator());
			data.put(db[51], null);
			data.put(db[2], null);
			boolean projectSource = true;
			if (!ComponentHost.useProjectSource) {
				projectSource = false;
			}
			data.put(db[76], Boolean.valueOf(projectSource));

			if (!(Boolean) o.execute(CommandType.BEFORE_SET_POV_PANEL, data)) {
				return true;
			}
			o.execute(CommandType.SET_POV_PANEL, data);

			if (flag != 0) {
				return true;
			}
		}

		if (resource instanceof DropHandler) {
			((DropHandler) resource).dropOn(this);
		}

		return true;
	}

	@Override
	protected boolean handleFileDrop(DropTargetDropEvent event, List<File> flat, @NonNull ToolItem selected) {

		FileNameExtensionFilter filter = new FileNameExtensionFilter(db[37], db[70], db[20], db[38], db[54], db[42]);

		Context context = App2.getCurrentContext();
		
		int flag = HistoryEntry.branchFlag();

		ImportPointCloudsSettings model = new ImportPointCloudsSettings(getDocument(), context);
		DropLocation dropLocation = ViewUtils.locateDrop(event.getLocation().x, event.getLocation().y, model, getDocument(), getCanvas(), true, false, getCanvas().getViewInfo(), true);

		DataLayer pivot = getCurrentLayer();

		model.setDate(new Date());
		String basename = "";

		Iterator<File> iterator = flat.iterator();
		// an unset branch flag reads the first file without checking
		boolean skipCheck = flag == 0;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			File file = iterator.next();
			if (filter.accept(file)) {
				if (basename.equals("")) {
					basename = FilenameUtils.getBaseName(file.getName());
				}
				model.addFile(file.toPath(), false, true);
			}
		}

		model.setName(basename, false);
		model.setPlacement(ProjectContext.toLocal(dropLocation.position, model.getContext()), pivot, true);

		ModelSource source = App2.getInstance(true).getModelSource();
		
		context.getImporter().run(model, source, new ImportOptions(false, true, false), true, -1, null);
		source.getEvents().fire(ChangeKind.GROUP_MODIFIED, source, false);

		if (Console2.getUndoManager() != null) {
			HistoryEntry.setBranchFlag(flag + 1);
		}

		return true;
	}

	@Override
	public void resetViewpoint() {

		flushOverlay();
		lookTowards(new Vec3(0.0, 0.0, 1.0));

	}

	public void lookTowards(Vec3 direction) {

		Point3 pt = new Point3();
		getCanvas().getCamera(null, pt, null, null);
		snap(ColorMath.offset(pt, direction), null, false);

	}

	@Override
	protected List<ViewAction> createToolbarItems() {
		List<ViewAction> actions = new ArrayList<>();
		actions.add(ViewAction.ZOOM);
		actions.add(ViewAction.RESET_VIEW);
		actions.add(ViewAction.SEPARATOR);
		actions.add(ViewAction.DISPLAY_STATIONS);
		actions.add(ViewAction.FOREIGN_STATIONS);
		actions.add(ViewAction.LOCALIZE_ON_2D);
		
		if (!Feature.TOUCH_SCREEN.isEnabled()) {
			actions.add(ViewAction.SCREENSHOT);
			actions.add(ViewAction.SWITCH_STATIONS);
		}
		
		return actions;
	}

	@Override
	public void resetFieldOfView() {
		
		getCanvas().setFieldOfView(getCanvas().getDefaultFieldOfView());

	}

	public void disposeScene() {
		if (this.scene != null) {
			this.scene.dispose();
		}
	}

}
