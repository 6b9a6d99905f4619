package unnamed;

import geom.Point3;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/** The 2-D plan view of a project: its map layer, the canvas document on it, its zoom and centre, grid and ruler. */
public class ImageProject extends Document3 implements ViewComponent {

	private static final long serialVersionUID = 1L;

	private static final int GRID_STEP = 50;

	private final AppContext2 application;

	private final LayoutMode layoutMode;

	private final Viewport viewport = new Viewport(this);

	private final ProjectEditor editor = new ProjectEditor(this);

	private final List<Point2D> marks = new ArrayList<>();

	private String title;

	private String details = "";

	private boolean embedded;

	private boolean gridVisible;

	private boolean rulerVisible;

	private Canvas document;

	private ProjectContext selection;

	private MapLayer mapLayer;

	private double centerX;

	private double centerY;

	private double scale = 1.0;

	public ImageProject(AppContext2 application, LayoutMode layoutMode, String title) {
		super(ComponentHost.getActiveHost(), false, false, ViewMode.TOP_VIEW);
		this.application = application;
		this.layoutMode = layoutMode;
		this.title = title;
		initialize();
	}

	public MapLayer getMapLayer() {
		return mapLayer;
	}

	public void setMapLayer(MapLayer mapLayer) {
		this.mapLayer = mapLayer;
	}

	/** How the project is drawn: the settings of its map layer, or null without one. */
	public LayerSettings getRenderOptions() {
		return mapLayer == null ? null : mapLayer.getLayerSettings();
	}

	/** Shows a selection of the project, with its map layer and the point to centre on where given. */
	public void load(ProjectContext selection, MapLayer layer, Point3 center) {
		this.selection = selection;
		if (layer != null) {
			this.mapLayer = layer;
		}
		if (center != null) {
			centerOn(center.x, center.y, scale);
		}
		refreshView();
	}

	public ProjectEditor getEditor() {
		return editor;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public Canvas getDocument() {
		return document;
	}

	public void setDocument(Canvas document) {
		this.document = document;
	}

	public ProjectContext getSelection() {
		return selection;
	}

	public void setSelection(ProjectContext selection) {
		this.selection = selection;
	}

	public double getScale() {
		return scale;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	/** An embedded view shows no toolbar of its own. */
	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
		setToolbarVisible(!embedded);
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		repaint();
	}

	public void setRulerVisible(boolean visible) {
		rulerVisible = visible;
		repaint();
	}

	/** Marks a point of a project at the given place of the view. */
	public void draw(Point3 point, Project2 project, float x, float y) {
		if (point == null) {
			return;
		}
		marks.add(new Point2D.Float(x, y));
		repaint();
	}

	/** Centres the view on a place at a scale; false where the view was there already. */
	public boolean centerOn(double x, double y, double scale) {
		if (x == centerX && y == centerY && scale == this.scale) {
			return false;
		}
		centerX = x;
		centerY = y;
		this.scale = scale;
		return true;
	}

	/** Back to the whole plan: centre at the origin, no zoom, no marks. */
	public void resetView() {
		centerX = 0;
		centerY = 0;
		scale = 1.0;
		viewport.setZoomFactor(1.0F);
		marks.clear();
		resetViewpoint();
		refreshView();
	}

	public void refreshView() {
		refresh(false);
		revalidate();
		repaint();
	}

	public void refresh() {
		refreshView();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.LIGHT_GRAY);
		if (gridVisible) {
			for (int x = 0; x < getWidth(); x += GRID_STEP) {
				g.drawLine(x, 0, x, getHeight());
			}
			for (int y = 0; y < getHeight(); y += GRID_STEP) {
				g.drawLine(0, y, getWidth(), y);
			}
		}
		if (rulerVisible) {
			for (int x = 0; x < getWidth(); x += GRID_STEP / 5) {
				g.drawLine(x, 0, x, x % GRID_STEP == 0 ? 8 : 4);
			}
		}
		g.setColor(getAccentColor());
		for (Point2D mark : marks) {
			g.fillOval((int) mark.getX() - 3, (int) mark.getY() - 3, 6, 6);
		}
	}

	@Override
	public String getKindName() {
		return getClass().getSimpleName();
	}

	/** The plan shows no station layer. */
	@Override
	public DataLayer getCurrentLayer() {
		return null;
	}

	/** The plan draws nothing into the other views. */
	@Override
	public BranchGroup createOverlay(Document3 other, BranchGroup node) {
		return null;
	}

	/** The plan keeps no history of stations. */
	@Override
	public void navigateHistory(int change) {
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

	/** The plan has no overlay icon. */
	@Override
	public void updateOverlayIcon(boolean status) {
	}

	@Override
	public boolean isAllowed(String capability) {
		return false;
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

	/** How the beams of the point-of-view windows are drawn on the plan: the program's beam settings. */
	public BeamSettings getBeamSettings() {
		return BeamSettings.getInstance();
	}
}
