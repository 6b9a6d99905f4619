package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Material;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;
import geom.Transform;
import geom.Vec3;

/**
 * An item of the 3D scene (a sphere, a box, a frame, ...): its placement (a transform whose translation is the
 * item's centre and whose scale is uniform), its half size, its bounds, its properties and its look. The item
 * kinds override what their shape changes.
 */
public abstract class ModelItem implements ElementSink {

	/** Whether the item has been given a size. */
	protected boolean defined;
	/** Half the item's extent, in the item's own (unscaled) units. */
	protected float halfSize;
	protected BoundingBox localBounds = new BoundingBox();
	protected BoundingBox worldBounds = new BoundingBox();
	protected float boundingRadius;
	/** Where the pointer is with the item: 0 idle, 1 placing, 2 dragging. */
	protected int interactionState;
	/** Where the item's data file lies, relative to the project. */
	protected String location;

	private AppContext2 context;
	private BaseDocument document;
	private Document2 group;
	private Transform transform = MatrixUtil.defaultTransform();
	private final Map<String, Object> properties = new LinkedHashMap<>();
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private String name;
	private Date date;
	private String description;
	private Object layer;
	private List<String> tags;
	private Color color = Color.GRAY;
	private Material material;
	private int selectedHandle = -1;
	private boolean visible = true;
	private boolean loaded;

	protected ModelItem() {
	}

	protected ModelItem(AppContext2 context, BaseDocument document) {
		this.context = context;
		this.document = document;
	}

	// ---- kind and abilities (the item kinds override these)

	public int getTypeId() {
		return 0;
	}

	public boolean isClosed() {
		return false;
	}

	public boolean isClosedSurface() {
		return isClosed();
	}

	public boolean isMovable() {
		return true;
	}

	public boolean isResizable() {
		return true;
	}

	public boolean isSolid() {
		return false;
	}

	public boolean supportsCsg() {
		return false;
	}

	public boolean supportsCopy() {
		return false;
	}

	public boolean hasValidSize() {
		return defined;
	}

	public int getPlacementStep() {
		return 0;
	}

	public int getHandleCount() {
		return 1;
	}

	public String getLabel() {
		return name;
	}

	public Object getChildrenList() {
		return new ArrayList<>();
	}

	// ---- placement and size

	/** A copy of the item's placement. */
	public Transform baseTransform() {
		return new Transform(transform);
	}

	public void setTransform(Transform transform) {
		this.transform = new Transform(transform);
	}

	/** The placement that takes the item's own coordinates to the project's. */
	public Transform localTransform() {
		return baseTransform();
	}

	/** The placement that takes the item's own coordinates to the world's. */
	public Transform worldTransform() {
		return baseTransform();
	}

	public Transform inverseTransform() {
		Transform inverse = baseTransform();
		inverse.invert();
		return inverse;
	}

	/** The placement's translation alone. */
	public Transform centerTransform() {
		Transform result = MatrixUtil.identity();
		result.setTranslation(new org.jogamp.vecmath.Vector3f(transform.m03, transform.m13, transform.m23));
		return result;
	}

	/** The placement's uniform scale. */
	public float scale() {
		return transform.getScale();
	}

	/** The item's centre in project coordinates. */
	public Point32 center() {
		return new Point32(transform.m03, transform.m13, transform.m23);
	}

	/** The item's radius: in its own units (local) or in project units. */
	public float radiusValue(boolean local) {
		return local ? halfSize : halfSize * scale();
	}

	public float getRadius() {
		return radiusValue(true);
	}

	public void placeAt(Point32 center) {
		setPositionXyz(center.x, center.y, center.z);
	}

	public void setPosition(Point3 position) {
		setPositionXyz((float) position.x, (float) position.y, (float) position.z);
	}

	public void setPositionXyz(float x, float y, float z) {
		transform.m03 = x;
		transform.m13 = y;
		transform.m23 = z;
		updateBounds();
	}

	/** Sets the radius (half size) in project units. */
	public void setSize(double radius, boolean notify) {
		setHalfSize(radius / scale(), notify);
	}

	public void setHalfSize(double halfSize, boolean notify) {
		float old = this.halfSize;
		this.halfSize = (float) halfSize;
		this.defined = true;
		updateBounds();
		if (notify) {
			propertyChanged(ShapeProperty.RADIUS, old, true, true, true);
		}
	}

	/** Computes the item's bounds from its placement and size. */
	public void updateBounds() {
		localBounds = new BoundingBox();
		worldBounds = new BoundingBox();
		localBounds.include(-halfSize, -halfSize, -halfSize);
		localBounds.include(halfSize, halfSize, halfSize);
		Point32 c = center();
		float r = radiusValue(false);
		worldBounds.include(c.x - r, c.y - r, c.z - r);
		worldBounds.include(c.x + r, c.y + r, c.z + r);
		boundingRadius = 1.1f * r;
		refreshHandles();
	}

	public BoundingBox getBounds() {
		return worldBounds;
	}

	/** Rebuilds the item's geometry from its placement and size. */
	public void rebuild() {
		updateBounds();
	}

	/** Rebuilds the item and tells its listeners. */
	public void update() {
		rebuild();
		changes.firePropertyChange("geometry", null, this);
	}

	/** Places the handles again after a change of shape: the selected handle is kept where it still exists. */
	public void refreshHandles() {
		if (selectedHandle >= getHandleCount()) {
			selectedHandle = -1;
		}
	}

	public Point32 handlePoint(int index, boolean local) {
		return index == 0 ? (local ? new Point32() : center()) : null;
	}

	public int selectedHandle() {
		return selectedHandle;
	}

	public void setSelectedHandle(int handle) {
		selectedHandle = handle;
	}

	// ---- volume and hit tests

	public double computeVolume() {
		return -1.0;
	}

	public boolean containsPoint(double x, double y, double z) {
		return worldBounds.contains(x, y, z);
	}

	/** The distance of a point from the item's surface, negative inside. */
	public double distanceTo(double x, double y, double z) {
		Point32 c = center();
		return GeomUtil.distanceBetween(x, y, z, c.x, c.y, c.z) - radiusValue(false);
	}

	public double surfaceDistance(Point3 point) {
		return distanceTo(point.x, point.y, point.z);
	}

	public SurfacePoint intersect(Point3 origin, Vec3 direction) {
		return null;
	}

	public boolean intersectsBox(BoundingBox bounds) {
		return worldBounds.intersects(bounds);
	}

	public int pickHandle(int x, int y, MeasurementOverlay overlay, Point3 point, double tolerance) {
		return -1;
	}

	/** The model fitted to the cloud samples that lie in the item, or null where too few do. */
	public ShapeModel fitModel(List<SourceLayer> layers, List<Region> regions, boolean restrict, int scanType,
			Map<Node2, Node2> mapper, int depth) {
		List<ShapeEntry> within = new ArrayList<>();
		within.add(new ShapeEntry(this));
		List<Sample> samples = SampleBuilder.collect(within, FitContext.samplesOf(layers), regions, document, depth,
				restrict, scanType, null, 0, CollectedSample::new, mapper);
		SphereFitter model = new SphereFitter();
		return model.fitPoints(samples) ? model : null;
	}

	// ---- properties

	public Stream<FilterKey> getSupportedProperties() {
		return Stream.of(ShapeProperty.values());
	}

	public Map<FilterKey, String> getDisplayNames() {
		Map<FilterKey, String> names = new HashMap<>();
		for (ShapeProperty property : ShapeProperty.values()) {
			names.put(property, Localizer.translate(property.name().toLowerCase()));
		}
		return names;
	}

	public Map<FilterKey, String> getUnitLabels() {
		Map<FilterKey, String> labels = new HashMap<>();
		putUnitLabel(ShapeProperty.RADIUS, labels);
		return labels;
	}

	public void putUnitLabels(Map<FilterKey, String> labels, FilterKey[] keys) {
		for (FilterKey key : keys) {
			putUnitLabel(key, labels);
		}
	}

	/** Puts the symbol of the unit the property's value comes in. */
	public void putUnitLabel(FilterKey key, Map<FilterKey, String> labels) {
		Object value = getPropertyValue(key);
		if (value instanceof UnitConversion) {
			labels.put(key, ((UnitConversion<?>) value).getSymbol());
		}
	}

	public EditState getPropertyAccess(FilterKey key, Object value) {
		return key == ShapeProperty.RADIUS && isResizable() ? EditState.ENABLED : EditState.READ_ONLY;
	}

	public Object getPropertyValue(FilterKey key) {
		if (key == ShapeProperty.RADIUS) {
			return new UnitConversion<>(LengthUnit.METRE, radiusValue(false));
		}
		if (key == ShapeProperty.AREA) {
			double r = radiusValue(false);
			return new UnitConversion<>(AreaUnit.METRE2, 4 * Math.PI * r * r);
		}
		return null;
	}

	public boolean setPropertyValue(FilterKey key, Object value, boolean notify) {
		if (key == ShapeProperty.RADIUS && value instanceof UnitConversion) {
			Object old = getPropertyValue(key);
			setSize(((UnitConversion<?>) value).valueIn(LengthUnit.METRE).doubleValue(), notify);
			propertyChanged(key, old, true, notify, notify);
			return true;
		}
		return false;
	}

	/** Tells the listeners that a property changed (notify) and marks the item changed (modified). */
	public void propertyChanged(FilterKey key, Object oldValue, boolean modified, boolean notify, boolean undoable) {
		if (modified && document != null) {
			document.setModified(true);
		}
		if (notify) {
			changes.firePropertyChange(String.valueOf(key), oldValue, getPropertyValue(key));
		}
	}

	public void notifyChanged(FilterKey key, Object oldValue) {
		propertyChanged(key, oldValue, true, true, false);
	}

	/** Tells the listeners that the item moved: the anchor that moved and where it was. */
	public void notifyMoved(Anchor anchor, Point32 oldPosition) {
		changes.firePropertyChange(anchor.name(), oldPosition, center());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public Object property(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value, boolean notify) {
		Object old = properties.put(key, value);
		if (notify) {
			changes.firePropertyChange(key, old, value);
		}
	}

	public void removeProperty(String key, boolean notify) {
		Object old = properties.remove(key);
		if (notify) {
			changes.firePropertyChange(key, old, null);
		}
	}

	// ---- identity and owners

	@Override
	public String getName() {
		return name;
	}

	// ---- the item in the group's files

	@Override
	public String getGroupKey() {
		return group != null ? group.getName() : "";
	}

	@Override
	public boolean hasSurface() {
		return hasValidSize();
	}

	@Override
	public boolean hasVolume() {
		return isClosed() && hasValidSize();
	}

	@Override
	public List<String> getFieldNames() {
		return List.of("name", "x", "y", "z", "radius");
	}

	/** Writes the item's surface line: its name, centre and radius. */
	@Override
	public void writeTo(java.io.Writer writer) throws java.io.IOException {
		Point32 c = center();
		writer.write(name + "\t" + c.x + "\t" + c.y + "\t" + c.z + "\t" + radiusValue(false) + "\n");
	}

	/** Writes the item's centre, placed by the placement, and its radius. */
	@Override
	public void writeTo(DataWriter writer, Placement placement) throws java.io.IOException {
		Point3 c = new Point3(center());
		if (placement != null) {
			placement.transform(c);
		}
		writer.writeDouble(c.x);
		writer.writeDouble(c.y);
		writer.writeDouble(c.z);
		writer.writeDouble(radiusValue(false));
	}

	/** Writes the item's volume. */
	@Override
	public void writeDetail(java.io.Writer writer) throws java.io.IOException {
		writer.write(name + "\t" + computeVolume() + "\n");
	}

	public void setName(String name, boolean notify) {
		String old = this.name;
		this.name = name;
		if (notify) {
			changes.firePropertyChange("name", old, name);
		}
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		setDate(date, true);
	}

	public void setDate(Date date, boolean notify) {
		Date old = this.date;
		this.date = date;
		if (notify) {
			changes.firePropertyChange("date", old, date);
		}
	}

	public String description() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object layer() {
		return layer;
	}

	public void setLayer(Object layer, boolean notify) {
		this.layer = layer;
	}

	public List<String> tags() {
		return tags;
	}

	public void setTags(List<String> tags, boolean replace, boolean notify) {
		if (replace || this.tags == null) {
			this.tags = new ArrayList<>(tags);
		} else {
			this.tags.addAll(tags);
		}
	}

	@Override
	public boolean isValid() {
		return hasValidSize();
	}

	@Override
	public BaseDocument getContext() {
		return document();
	}

	/** Where the item sits: its centre. */
	@Override
	public ColorStops getColorStops() {
		ColorStops stops = new ColorStops();
		Point32 c = center();
		stops.set(c.x, c.y, c.z);
		return stops;
	}

	@Override
	public Object getLayer() {
		return layer();
	}

	public BaseDocument document() {
		return document;
	}

	public AppContext2 context() {
		return context;
	}

	/** The group the item is in, or null. */
	public Document2 group() {
		return group;
	}

	public void setGroup(Document2 group) {
		this.group = group;
	}

	/** The document whose groups hold the item: its group's. */
	public Document2 owner() {
		return group;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Ends the item's creation: it is placed and no longer being drawn. */
	public void finishCreation() {
		interactionState = 0;
		defined = defined || halfSize > 0;
	}

	// ---- look

	public Color displayColor() {
		return color;
	}

	public void setColor(Color color, boolean notify, boolean undoable) {
		Color old = this.color;
		this.color = color;
		if (notify) {
			changes.firePropertyChange("color", old, color);
		}
	}

	public Material material() {
		return material;
	}

	public void setMaterial(Material material, boolean notify) {
		this.material = material;
	}

	public String renderStyle() {
		return "";
	}

	public String renderMode() {
		return "";
	}

	public String renderQuality() {
		return "";
	}

	public String appearanceStyle() {
		return renderStyle();
	}

	public boolean isPickable() {
		return true;
	}

	public boolean showFaces() {
		return true;
	}

	public boolean showEdges() {
		return true;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Whether the item is in the selection (or, with handles, one of its handles is). */
	public boolean isSelected(Selection selection, boolean handles, boolean whole) {
		return selection != null && selection.contains(this);
	}

	/** The selection state the item is drawn in. */
	public SelectionState highlightFor(Selection selection) {
		return isSelected(selection, false, true) ? SelectionState.SELECTED : SelectionState.UNSELECTED;
	}

	/** The item's own 3D geometry, or null where it has none of its own. */
	public BranchGroup createBranchGroup(MeasurementOverlay overlay) {
		return null;
	}

	/** Draws the item's name at its centre. */
	public void paintLabels(MeasurementOverlay overlay, Graphics2D graphics) {
		if (name != null) {
			ShapeRenderer.drawLabel(new Point3(center()), name, true, true, null, null, 0, 0, 5, null, overlay, graphics, true);
		}
	}

	/** Draws the item's selected handle. */
	public void paintDecorations(MeasurementOverlay overlay, Graphics2D graphics) {
		Point32 handle = selectedHandle >= 0 ? handlePoint(selectedHandle, false) : null;
		if (handle != null) {
			ShapeRenderer.drawHandle(new Point3(handle), 8, overlay, graphics, Color.WHITE, Color.BLACK, true, true, HandleShape.LARGE);
		}
	}

	public void paintOverlay(MeasurementOverlay overlay, Graphics2D graphics) {
		paintDecorations(overlay, graphics);
	}

	// ---- placing with the pointer

	public void onPlaceStep(Session session, MeasurementOverlay overlay, Point3 point, Vec3 ray, ImageWriter writer, boolean preview) {
		setPosition(point);
	}

	public void onPlaceIndexed(Session session, MeasurementOverlay overlay, Point3 point, int step, ImageWriter writer, boolean preview) {
		onPlaceStep(session, overlay, point, null, writer, preview);
	}

	public boolean isPlacementBlocked(Session session, MeasurementOverlay overlay) {
		return false;
	}

	public boolean handleInput(String command, Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		return false;
	}

	public boolean onClickPlace(Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		onPlaceStep(session, overlay, point, null, writer, false);
		return true;
	}

	public boolean onClickUndo(Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		return false;
	}

	public boolean onClickRemove(Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		return false;
	}

	// ---- files and reports

	/** Reads the item from "key value" attribute text; false where a key is not known. */
	public boolean applyStringAttributes(String text) {
		return text == null || text.isEmpty();
	}

	public void loadData(Object data, FileLocator locator) {
		loaded = true;
	}

	public void loadAttributes(List<String> lines, FileLocator locator) {
		loaded = true;
	}

	public List<String> describeAttributes() {
		List<String> lines = new ArrayList<>();
		lines.add(String.valueOf(name));
		return lines;
	}

	/** A point in the report's coordinates (the matrix takes project to report coordinates), with its unit. */
	public String describePoint(Point32 point, Matrix4 matrix, String unit) {
		Point3 p = new Point3(point);
		if (matrix != null) {
			matrix.transform(p);
		}
		return p.x + " " + p.y + " " + p.z + (unit != null ? " " + unit : "");
	}

	public List<String> buildInfoLines(Matrix4 matrix, boolean detailed, String title, String suffix) {
		List<String> lines = new ArrayList<>();
		lines.add(title + (suffix != null ? " " + suffix : ""));
		lines.add(describePoint(center(), matrix, null));
		return lines;
	}

	// ---- transforms for copies and cuts

	/** The item's placement with its size, as the one transform of a list. */
	public TransformList getTransform() {
		TransformList transforms = TransformLists.create(1);
		transforms.add(new Matrix4(baseTransform()));
		return transforms;
	}

	public TransformList getTransformAt(boolean first, boolean second, double offset, int count, double step, boolean third, boolean fourth) {
		return getTransform();
	}

	/** The model the item is cut with: a model of its own kind, or null where it can't be cut. */
	public ShapeModel splitForCutting(List<Level2> levels, List<CsgOperand> operands, boolean flag, int mode, Map<MeshNode, MeshNode> nodeMap, int depth) {
		return null;
	}


	// ---- settings and lookups

	/** The names and values of the choices the items offer, and the one taken by default (set with the display settings). */
	public static String[] choiceNames;
	public static String[] choiceValues;
	public static String defaultChoice;

	/** A property as text, or null where the item has none. */
	public String getProperty(String key) {
		Object value = property(key);
		return value == null ? null : value.toString();
	}

	/** The category the item is filed under: its kind's label. */
	public String getCategory() {
		return getLabel();
	}

	/** The angle of the item's rotation, in radians. */
	public double getAngle() {
		org.jogamp.vecmath.Quat4f rotation = new org.jogamp.vecmath.Quat4f();
		baseTransform().getRotationScale(rotation);
		return 2 * Math.acos(Math.min(1, Math.abs(rotation.w)));
	}
}
