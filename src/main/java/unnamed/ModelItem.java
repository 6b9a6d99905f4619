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

	/** Whether the item holds other items. */
	public boolean hasChildren() {
		Object children = getChildrenList();
		return children instanceof java.util.Collection && !((java.util.Collection<?>) children).isEmpty();
	}

	/** Reads the item's properties from the values, and marks it read. */
	public void load(Context2 values, boolean notify) {
		for (Map.Entry<String, Object> value : values.entries()) {
			setProperty(value.getKey(), value.getValue(), notify);
		}
		setLoaded(true);
	}

	/** The surface the item lies on: itself where it is one, else the surface found at its centre. */
	public Surface getSurface() {
		return this instanceof Surface ? (Surface) this : Surface.find(getColorStops(), getLayer());
	}

	/** The type of the item's data file: its extension; empty where the item has no file. */
	public String getFileType() {
		return location == null ? "" : org.apache.commons.io.FilenameUtils.getExtension(location);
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
		localBounds.include(-halfSize, -halfSize, -halfSize);
		localBounds.include(halfSize, halfSize, halfSize);
		worldBounds = createBounds();
		boundingRadius = 1.1f * radiusValue(false);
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

	/** Whether the item can be shown: it has a size, or bounds of some extent (a frame's, a quad's). */
	@Override
	public boolean isValid() {
		BoundingBox box = getBounds();
		return hasValidSize() || BoundingBox.isUsable(box) && box.sizeX() + box.sizeY() + box.sizeZ() > 0;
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

	// As an item of the results browser: the states of its checks and the names its tolerances are kept under.

	/** The state of the check kept under the key: 1 passed, 0 failed, -1 where the item keeps none. */
	public int getCheckState(String key) {
		Object value = property(key);
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	/** The name the settings keep the item's offset range under (its property "offset"), or null. */
	public String getOffset() {
		return getProperty("offset");
	}

	/** The name the settings keep the item's coordinate tolerance under (its property "coordinate"), or null. */
	public String getCoordinate() {
		return getProperty("coordinate");
	}

	/** Whether the item is shown: 1 shown, 0 hidden. */
	public int getVisibility() {
		return isVisible() ? 1 : 0;
	}

	/** The state of the shown item (its property "visibilityStatus"): 1 a warning, 0 an error, -1 none. */
	public int getVisibilityStatus() {
		return getCheckState("visibilityStatus");
	}

	/** Whether the item is active in the view mode: as kept for the mode ("active" and the mode), else as it is. */
	public boolean isActiveInMode(int mode) {
		Object value = property("active" + mode);
		return value instanceof Boolean ? (Boolean) value : isActive();
	}

	/** The state of the item's data in the view mode ("data" and the mode): 1 ok, 0 an error, -1 none. */
	public int getDataState(int mode) {
		return getCheckState("data" + mode);
	}

	/** The angle of the item's rotation, in radians. */
	public double getAngle() {
		org.jogamp.vecmath.Quat4f rotation = new org.jogamp.vecmath.Quat4f();
		baseTransform().getRotationScale(rotation);
		return 2 * Math.acos(Math.min(1, Math.abs(rotation.w)));
	}

	// ---- frames, their sources and their state (the frame items)

	/** The item's edit state, and the one kept at the last save. */
	protected int state;
	protected int savedState;
	/** The frame the item was made from, and the frame it shows. */
	protected CoordinateFrame source;
	protected CoordinateFrame frame;
	/** The properties the item was made from, or null. */
	protected PropertyMap sourceProperties;
	protected double width;
	protected double height;
	/** The points other items snap to. */
	protected List<Point32> anchorPoints = new ArrayList<>();
	/** Whether the item changed since its geometry was last drawn. */
	protected boolean modified;
	/** The size the item is shown with. */
	protected float displaySize;
	private MeasurementOverlay view;
	private boolean initialized;
	private float lineWidth = 1f;

	/** The points sampled from the item's source geometry: none for an item without one. */
	public List<Point32> getMeshPoints() {
		return new ArrayList<>();
	}

	/** The points sampled from the item's own curve: none for an item without one. */
	public List<Point32> getCurvePoints() {
		return new ArrayList<>();
	}

	public String getDescription() {
		return description();
	}

	public String getTitle() {
		return getDefaultTitle();
	}

	/** The item's name, or its kind's label where it has none. */
	public String getDefaultTitle() {
		return name != null && !name.isEmpty() ? name : getLabel();
	}

	/** A short text on the item's state for the status line: none by default. */
	public String getStatusText() {
		return "";
	}

	/** The item's own Z axis in project coordinates. */
	public Vec3 getAxis() {
		org.jogamp.vecmath.Vector3f axis = new org.jogamp.vecmath.Vector3f(0, 0, 1);
		transform.transform(axis);
		axis.normalize();
		return new Vec3(axis.x, axis.y, axis.z);
	}

	/** Adds the item's display properties to the map (a new one where none is given): its label style under the prefix. */
	public PropertyMap addProperties(String prefix, PropertyMap detail) {
		PropertyMap map = detail != null ? detail : new PropertyMap();
		map.putIfAbsent(prefix, new LabelStyle());
		return map;
	}

	/** Takes the item into the scene: its geometry is built again. */
	public void onAttach(Detail detail) {
		rebuild();
	}

	/** The group the item belongs to, or null. */
	public Document2 getParent() {
		return group;
	}

	/** The document whose coordinates the item is given in. */
	public BaseDocument getCoordinateSystem() {
		return document;
	}

	public Point32 getPosition() {
		return center();
	}

	/** The item's properties as they are now. */
	public PropertyMap createSnapshot() {
		PropertyMap snapshot = new PropertyMap();
		snapshot.putAll(properties);
		return snapshot;
	}

	/** Puts a frame item's values into the snapshot, keyed from the index (none, -1: no prefix). */
	public void fillSnapshot(PropertyMap snapshot, int index, String title, CoordinateFrame from, double width, double height,
			CoordinateFrame shown, BaseDocument coordinates) {
		String prefix = index < 0 ? "" : index + ".";
		snapshot.put(prefix + "title", title);
		snapshot.put(prefix + "source", from == null ? null : new CoordinateFrame(from));
		snapshot.put(prefix + "width", width);
		snapshot.put(prefix + "height", height);
		snapshot.put(prefix + "frame", shown == null ? null : new CoordinateFrame(shown));
		snapshot.put(prefix + "document", coordinates);
	}

	/** Drags the item with the pointer: an item that can't be dragged stays (false). */
	public boolean dragTo(MeasurementOverlay overlay, NodeKey pass, Event event, int startX, int startY, Point3 point, boolean first,
			ImageWriter writer) {
		return false;
	}

	/** Tells the item's listeners that its geometry changed. */
	public void notifyChanged() {
		changes.firePropertyChange("geometry", null, this);
	}

	/** Marks the item's drawn geometry as out of date. */
	public void invalidate() {
		modified = true;
	}

	/** Computes the item's geometry again. */
	public void refresh() {
		rebuild();
	}

	/** Adds the item's scene nodes to the group, for the render pass: those it builds for the options. */
	public void addToGroup(BranchGroup group, NodeKey pass, RenderOptions options) {
		buildScene(group, options, null);
	}

	/** The view the item was last drawn in. */
	public void setView(MeasurementOverlay view) {
		this.view = view;
	}

	/** Whether the item is selected (or hovered) in the view it was last drawn in. */
	public boolean isHighlighted() {
		return view != null && highlightFor(view.getSelection()) != SelectionState.UNSELECTED;
	}

	/** How the item is drawn: 0 edges only, 1 faces only, 2 both; the faces count only where asked for. */
	public int getRenderStyle(boolean withFaces) {
		boolean faces = withFaces && showFaces();
		return faces ? (showEdges() ? 2 : 1) : 0;
	}

	public Color getColor() {
		return displayColor();
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/** The transparency the item is drawn with, from 0 (opaque) to 1. */
	public float getTransparency() {
		return 1f - color.getAlpha() / 255f;
	}

	public boolean isShaded() {
		return showFaces();
	}

	/**
	 * Adds the item's curve (a line strip through the curve points) in the colour to the group; the mesh points, where
	 * asked for, as points. The other flags choose looks the line has no use for.
	 */
	public void addGeometry(BranchGroup group, List<Point32> curve, List<Point32> mesh, Object extra, NodeKey pass, boolean showMesh,
			boolean closed, boolean dashed, boolean pickable, boolean highlighted, String label, boolean visible, float lineWidth,
			float transparency, int style, Color color, int index) {
		if (!visible) {
			return;
		}
		org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
		org.jogamp.vecmath.Color3f rgb = new org.jogamp.vecmath.Color3f(
				(highlighted ? color.brighter() : color).getRGBColorComponents(null));
		appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(rgb, org.jogamp.java3d.ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new org.jogamp.java3d.LineAttributes(lineWidth, org.jogamp.java3d.LineAttributes.PATTERN_SOLID, true));
		if (curve != null && curve.size() > 1) {
			org.jogamp.java3d.LineStripArray line = new org.jogamp.java3d.LineStripArray(curve.size(),
					org.jogamp.java3d.GeometryArray.COORDINATES, new int[] {curve.size()});
			line.setCoordinates(0, curve.toArray(new Point32[0]));
			org.jogamp.java3d.Shape3D shape = new org.jogamp.java3d.Shape3D(line, appearance);
			shape.setPickable(pickable);
			shape.setUserData(this);
			group.addChild(shape);
		}
		if (showMesh && mesh != null && !mesh.isEmpty()) {
			org.jogamp.java3d.PointArray points = new org.jogamp.java3d.PointArray(mesh.size(), org.jogamp.java3d.GeometryArray.COORDINATES);
			points.setCoordinates(0, mesh.toArray(new Point32[0]));
			group.addChild(new org.jogamp.java3d.Shape3D(points, appearance));
		}
	}

	/** Adds the item's title as a label at its position. */
	public void addLabels(BranchGroup group, NodeKey pass) {
		String title = getTitle();
		if (title == null || title.isEmpty()) {
			return;
		}
		org.jogamp.java3d.Transform3D at = new org.jogamp.java3d.Transform3D();
		at.setTranslation(new org.jogamp.vecmath.Vector3f(getPosition()));
		org.jogamp.java3d.TransformGroup place = new org.jogamp.java3d.TransformGroup(at);
		place.addChild(new org.jogamp.java3d.utils.geometry.Text2D(title,
				new org.jogamp.vecmath.Color3f(getColor().getRGBColorComponents(null)), "SansSerif", 12, java.awt.Font.PLAIN));
		group.addChild(place);
	}

	public void paintOverlay(NodeKey pass, Graphics2D graphics) {
		paintOverlay(pass.getView(), graphics);
	}

	public void paintLabels(NodeKey pass, Graphics2D graphics) {
		paintLabels(pass.getView(), graphics);
	}

	public boolean isSelectedIn(MeasurementOverlay view, boolean handles, boolean whole) {
		return view != null && isSelected(view.getSelection(), handles, whole);
	}

	/** Where the item's marker is drawn: its position. */
	public Point3 getMarkerPosition() {
		return new Point3(getPosition());
	}

	/** The item's marker: 0 a large one (the item stands alone), 1 a small one (it belongs to a group). */
	public int getMarkerType() {
		return group == null ? 0 : 1;
	}

	/** Tells the item's listeners that it was read. */
	public void fireLoaded() {
		loaded = true;
		changes.firePropertyChange("loaded", false, true);
	}

	/** The item's priority: that of its kind (1, none of its own). */
	public int getPriority() {
		return priorityFor(KeyBuilder.makeBaseKey(getLabel()));
	}

	/** The priority the item keeps under the key (a number), or 1 where it keeps none. */
	public int priorityFor(String key) {
		Object value = property(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? 1 : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** Makes the item from its source: an item without a source can't be (false). */
	public boolean initFromSource() {
		return false;
	}

	/** The frame kept in the source properties, or the item's source where they keep none. */
	public CoordinateFrame getPropertySource() {
		if (sourceProperties != null) {
			for (Object value : sourceProperties.values()) {
				if (value instanceof CoordinateFrame) {
					return (CoordinateFrame) value;
				}
			}
		}
		return source;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** The handle at the screen point, or -1: the item's position within the tolerance (pixels) is handle 0. */
	public int pickIndex(int x, int y, NodeKey pass, Point3 point, double tolerance) {
		Point32 at = getPosition();
		return ScreenPicker.screenDistance(x, y, at.x, at.y, at.z, pass, tolerance) == Double.POSITIVE_INFINITY ? -1 : 0;
	}

	/** A copy of the item's properties, to paste or to undo with. */
	public Context2 copy() {
		Context2 copy = new Context2();
		properties.forEach(copy::put);
		return copy;
	}

	/** Moves the item by the matrix, where the source of the change has a target. */
	public void applyTransform(TransformSource source, Matrix4 matrix) {
		if (source == null || matrix == null) {
			return;
		}
		source.prepare();
		if (source.getTarget() == null) {
			return;
		}
		Transform moved = new Transform();
		moved.set(matrix);
		moved.mul(transform);
		setTransform(moved);
		rebuild();
		notifyChanged();
	}

	public boolean hasSource() {
		return source != null;
	}

	public CoordinateFrame getSourceGeometry() {
		return source;
	}

	/** Writes the item's name, placement and corners. */
	public void writeState(ElementWriter writer) {
		try {
			writer.getStream().writeUTF(name == null ? "" : name);
			Defaults.writeTransform(transform, writer.getStream());
			writer.getStream().writeInt(vertices.size());
			for (Point32 corner : vertices) {
				writer.getStream().writeFloat(corner.x);
				writer.getStream().writeFloat(corner.y);
				writer.getStream().writeFloat(corner.z);
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Reads what {@link #writeState} wrote; false where it can't. */
	public boolean readState(java.io.DataInputStream in, String id, String parentId) {
		try {
			String read = in.readUTF();
			name = read.isEmpty() ? null : read;
			setTransform(Defaults.readTransform(in, false));
			vertices = new ArrayList<>();
			for (int i = in.readInt(); i > 0; i--) {
				vertices.add(new Point32(in.readFloat(), in.readFloat(), in.readFloat()));
			}
			return true;
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.describe(e));
			return false;
		}
	}

	/** The origin of the item's own coordinates: its position. */
	public Point32 getOriginPoint() {
		return getPosition();
	}

	/** The labels of the item's columns in the property table: none but a kind's own. */
	public Map<ColumnDescriptor, String> getHandleLabels() {
		return new LinkedHashMap<>();
	}

	/** The values of the item's columns in the property table, as text: none but a kind's own. */
	public Map<ColumnDescriptor, String> getHandleValues() {
		return new LinkedHashMap<>();
	}

	/** Places the item onto the nearest surface: an item that can't snap stays (false). */
	public boolean snapToSurface() {
		return false;
	}

	public boolean canSnap() {
		return isMovable();
	}

	/** The columns the item fills in the property table. */
	public Stream<ColumnDescriptor> getChildStreams() {
		return Stream.of(CenterField.values());
	}

	/** The value of a column: the property kept under its name. */
	public Object getFieldValue(ColumnDescriptor id) {
		return property(id.toString());
	}

	public boolean setFieldValue(ColumnDescriptor id, Object value, boolean suppressNotify) {
		setProperty(id.toString(), value, !suppressNotify);
		return true;
	}

	/** The item's name and kind, then its properties, as label and value. */
	public List<javafx.util.Pair<String, String>> getPropertyPairs(String title) {
		List<javafx.util.Pair<String, String>> pairs = new ArrayList<>();
		pairs.add(new javafx.util.Pair<>(title, getPrimaryText()));
		pairs.add(new javafx.util.Pair<>(getKindText(), getSecondaryText()));
		return pairs;
	}

	public String getKindText() {
		return getLabel();
	}

	public String getPrimaryText() {
		return getDefaultTitle();
	}

	public String getSecondaryText() {
		return description == null ? "" : description;
	}

	/** A property as text for a report, "" where the item has none. */
	public String formatField(String key) {
		String value = getProperty(key);
		return value == null ? "" : value;
	}

	/** Forgets the item's shape; its edit state goes back to the saved one unless told not to. */
	public void clearState(boolean noReset) {
		if (!noReset) {
			state = savedState;
		}
		modified = true;
	}

	/** The points where the line from the item's centre through the point meets its bounding sphere; none where they are one point. */
	public List<Point3> getIntersections(Point3 through) {
		List<Point3> points = new ArrayList<>();
		Point3 c = new Point3(center());
		Vec3 direction = new Vec3(through.x - c.x, through.y - c.y, through.z - c.z);
		if (direction.length() == 0) {
			return points;
		}
		direction.normalize();
		double r = radiusValue(false);
		points.add(new Point3(c.x + r * direction.x, c.y + r * direction.y, c.z + r * direction.z));
		points.add(new Point3(c.x - r * direction.x, c.y - r * direction.y, c.z - r * direction.z));
		return points;
	}

	// ---- planar items: their plane, corners and look (the quad items)

	/** The plane the item lies on, and the item's own frame on it. */
	protected CoordinateFrame planeFrame;
	protected CoordinateFrame localFrame;
	/** The item's corners, in project coordinates. */
	protected List<Point32> vertices = new ArrayList<>();
	protected double depth;
	protected double extrusion;
	/** Whether the corners were fitted to the reference frame. */
	protected boolean fitted;
	/** The state last applied, and the state the item was made in. */
	protected int appliedState;
	protected int baseState;
	/** The parameters the item was made with (its corner data among them) and its attributes. */
	protected PropertyMap parameters = new PropertyMap();
	protected PropertyMap attributes = new PropertyMap();
	/** The item's names, the first shown. */
	protected List<String> names = new ArrayList<>();
	/** The room kept around the item's outline. */
	protected float margin;
	private String kind = "";
	private CoordinateFrame referenceFrame;
	private int referenceMode;
	private int hoverIndex = -1;
	private boolean locked;
	private unnamed.Material textureMaterial;
	private double lineThickness = 0.001;

	/** An item made for a component's document. */
	protected ModelItem(ComponentHost host, BaseDocument document) {
		this(AppContext2.getInstance(), document);
	}

	/** Takes the item to the host's document. */
	public void attach(ComponentHost host, BaseDocument document) {
		this.document = document;
	}

	/** Gets the item ready from its attributes: its plane and size where they are given. */
	public void initialize(HelpInfo help) {
		if (planeFrame == null) {
			planeFrame = new CoordinateFrame();
		}
	}

	/** Reads the corner data of the parameters: the base item keeps none of its own. */
	public void parseCornerPoints() {
		fitted = fitted && hasCornerData();
	}

	/** Whether the parameters carry corner data. */
	public boolean hasCornerData() {
		return parameters != null && !parameters.isEmpty();
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind == null ? "" : kind;
	}

	public Point32 vertexAt(int index) {
		return vertices.get(index);
	}

	public Object getLayer() {
		return layer();
	}

	/** The corner being edited, or -1. */
	public int getActiveIndex() {
		return selectedHandle();
	}

	public int getHoverIndex() {
		return hoverIndex;
	}

	public void setHoverIndex(int index) {
		hoverIndex = index;
	}

	/** How many items are selected with this one in the view it was last drawn in. */
	public int getSelectionCount() {
		return view == null || view.getSelection() == null ? 0 : view.getSelection().size();
	}

	/** Whether the item is selected in the view it was last drawn in. */
	public boolean isSelected() {
		return isSelectedIn(view, false, true);
	}

	public double getFrameWidth() {
		return width;
	}

	public double getFrameHeight() {
		return height;
	}

	public CoordinateFrame getBasePlane() {
		return planeFrame;
	}

	/** The item's frames: 1 its own frame, any other its plane. */
	public CoordinateFrame getFrame(int which) {
		return which == 1 ? localFrame : planeFrame;
	}

	public boolean hasPlane() {
		return planeFrame != null;
	}

	public CoordinateFrame getPlane() {
		return planeFrame;
	}

	/** The frame the item is fitted to, or null. */
	public CoordinateFrame getReferenceFrame() {
		return referenceFrame;
	}

	/** Sets the frame the item is fitted to, and how: 0 fitted as it is, 1 with its corners moved onto it. */
	public void setReference(CoordinateFrame frame, int mode) {
		referenceFrame = frame;
		referenceMode = mode;
	}

	public int getReferenceMode() {
		return referenceMode;
	}

	public boolean hasReference() {
		return referenceFrame != null;
	}

	/** How the item is drawn: 1 as an outline, 0 filled; the outline only where asked for. */
	public int getDisplayMode(boolean outlined) {
		return outlined && !showFaces() ? 1 : 0;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
		if (document != null && modified) {
			document.setModified(true);
		}
	}

	/** A parameter as text, "" where the item has none. */
	public String formatParameter(String key) {
		Object value = parameters == null ? null : parameters.get(key);
		return value == null ? "" : value.toString();
	}

	public Object getAttribute(String key) {
		return attributes == null ? null : attributes.get(key);
	}

	/** An attribute or, where it has none, a parameter, as text; null where it has neither. */
	public String getValueText(String key) {
		Object value = getAttribute(key);
		if (value == null && parameters != null) {
			value = parameters.get(key);
		}
		return value == null ? null : value.toString();
	}

	public String getDisplayName() {
		return getDefaultTitle();
	}

	public String getGroupName() {
		return group == null ? "" : group.getName();
	}

	public String getComment() {
		return description == null ? "" : description;
	}

	/** The width of the item's outline, in project units. */
	public double getLineThickness() {
		return lineThickness;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The texture image the item is covered with, or null. */
	public unnamed.Material getMaterial() {
		return textureMaterial;
	}

	public void setTextureMaterial(unnamed.Material material) {
		textureMaterial = material;
	}

	public boolean isTextured() {
		return textureMaterial != null;
	}

	/** Whether the item shows its dimensions (its texture may then be mirrored). */
	public boolean showsDimensions() {
		return showEdges();
	}

	/** The direction the item faces: its own frame's normal, else its axis. */
	public Vec3 getDirection() {
		return localFrame != null ? localFrame.getNormal() : getAxis();
	}

	/** The item's display list: none of its own. */
	public PropertyMap buildDisplayList() {
		return new PropertyMap();
	}

	/** Puts the values of a framed item into the map: its kind, its plane and own frame, its size, under keys from the index. */
	public void addFrameProperties(PropertyMap map, int index, String kind, CoordinateFrame plane, double width, double height,
			CoordinateFrame own, BaseDocument coordinates) {
		fillSnapshot(map, index, kind, plane, width, height, own, coordinates);
	}

	/** Whether the item's size matches its reference: 1 yes, 0 no, -1 it can't tell. */
	public int checkSize() {
		return hasReference() ? 1 : -1;
	}

	/** Fits the item to the frame: the base item takes it as its plane. */
	public void fitToFrame(CoordinateFrame frame, double sx, double sy) {
		planeFrame = new CoordinateFrame(frame);
		fitted = true;
	}

	public boolean snapToFrame() {
		return false;
	}

	public List<Point32> getCornerVertices() {
		return vertices;
	}

	public List<Point32> getVertices() {
		return vertices;
	}

	public boolean canEdit(MeasurementOverlay overlay, RenderOptions options) {
		return !locked;
	}

	public boolean drag(MeasurementOverlay overlay, RenderOptions options, DragEvent event, int x, int y, Point3 cursor, boolean set,
			Direction direction) {
		return false;
	}

	/**
	 * Moves the corner being edited (all corners where none is) by the move from the first to the second point, within the
	 * frame's plane; snapping, the moved corners are put onto the plane. False where nothing moved.
	 */
	public boolean applyDrag(MeasurementOverlay overlay, CoordinateFrame frame, Point3 from, Point3 to, boolean snap) {
		if (vertices == null || vertices.isEmpty()) {
			return false;
		}
		Vec3 move = new Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
		Vec3 normal = frame.getNormal();
		move.scaleAdd(-move.dot(normal), normal, move);
		if (move.length() == 0) {
			return false;
		}
		int active = getActiveIndex();
		for (int i = 0; i < vertices.size(); i++) {
			if (active >= 0 && i != active) {
				continue;
			}
			Point32 corner = vertices.get(i);
			Point3 moved = new Point3(corner.x + move.x, corner.y + move.y, corner.z + move.z);
			if (snap) {
				moved = frame.toWorld(frame.toLocal(moved).x, frame.toLocal(moved).y, 0);
			}
			corner.set(new Point32(moved));
		}
		return true;
	}

	/** Adds the item's scene nodes for the options, with its labels; the result keeps the node made. */
	public void buildScene(BranchGroup group, RenderOptions options, RenderResult result) {
		BranchGroup own = createBranchGroup(MeasurementOverlay.getInstance());
		if (own != null) {
			group.addChild(own);
		}
		addLabels(group, options);
	}

	/** Adds the item's nodes for one of the views (viewnum of viewtotal): its corner outline. */
	public void buildView(BranchGroup group, RenderOptions options, int viewnum, int viewtotal) {
		if (vertices != null && vertices.size() > 1) {
			List<Point32> closed = new ArrayList<>(vertices);
			closed.add(vertices.get(0));
			addGeometry(group, closed, null, null, null, false, true, false, true, isHighlighted(), "", true, (float) getLineWidth(), 0f, 0,
					getColor(), -1);
		}
	}

	/** Paints the item over the view: its labels. */
	public void paint(RenderOptions options, Graphics2D graphics) {
		paintLabels(options, graphics);
	}

	/** Paints the item over one of the views: as over the view. */
	public void paintView(RenderOptions options, Graphics2D graphics, int viewnum, int viewtotal) {
		paint(options, graphics);
	}

	/** Adds the item's title as a label (see {@link #addLabels(BranchGroup, NodeKey)}). */
	public void addLabels(BranchGroup group, RenderOptions options) {
		addLabels(group, new NodeKey(MeasurementOverlay.getInstance()));
	}

	public void paintLabels(RenderOptions options, Graphics2D graphics) {
		paintLabels(MeasurementOverlay.getInstance(), graphics);
	}

	/** The label the item shows in the view: its title. */
	public String labelFor(String viewId) {
		return getTitle();
	}

	public String getLabelText() {
		return getTitle();
	}

	/** The points where they show on the screen (x, y in pixels, z 0). */
	public List<Point3> toScreen(List<Point32> points) {
		List<Point3> screen = new ArrayList<>();
		if (points != null) {
			for (Point32 point : points) {
				geom.Point2 at = MeasurementOverlay.getInstance().toScreen(new Point3(point));
				screen.add(new Point3(at.x, at.y, 0));
			}
		}
		return screen;
	}

	/** The corner at the index, as it shows on the screen. */
	public Point3 pointAt(int index) {
		return toScreen(List.of(vertexAt(index))).get(0);
	}

	public Color colorFor(ColorRole role) {
		return MeasurementOverlay.colorFor(role, "", getColor(), null, null);
	}

	/** Draws a line between two points in the colour (a guide from the item to its plane). */
	public void drawLink(Point32 from, Point32 to, CoordinateFrame plane, RenderOptions options, Graphics2D graphics, Color color) {
		ShapeRenderer.drawLine(toScreen(List.of(from)).get(0), toScreen(List.of(to)).get(0), 0.01, color, options, graphics);
	}

	/** Adds the item's box, between its plane and its own frame, with its outline, label and dimensions as asked. */
	public boolean addShape(BranchGroup group, CoordinateFrame plane, CoordinateFrame own, double width, double height, double depth,
			double shownWidth, double shownHeight, double shownDepth, RenderOptions options, boolean showText, boolean showDim,
			boolean showPickProxy, boolean realize, String label, String labels, boolean showLabels, boolean noFill, boolean showFill,
			int displayMode, Object layer, int activeIndex, String kind, int thickness) {
		if (own == null) {
			return false;
		}
		List<Point32> outline = new ArrayList<>();
		for (double[] c : new double[][] {{-0.5, -0.5}, {0.5, -0.5}, {0.5, 0.5}, {-0.5, 0.5}, {-0.5, -0.5}}) {
			outline.add(new Point32(own.toWorld(c[0] * shownWidth, c[1] * shownHeight, 0)));
		}
		addGeometry(group, outline, null, null, null, false, true, false, showPickProxy, showFill, label, true, thickness, 0f,
				displayMode, getColor(), activeIndex);
		return true;
	}

	/** Adds the frame's three axes, of the size, at its origin. */
	public void addAxisMarker(BranchGroup group, RenderOptions options, CoordinateFrame frame, double size, int thickness, String name,
			Object layer, boolean noFill, boolean showFill, String label) {
		Point32 origin = frame.getOrigin();
		Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		geom.Vector3[] axes = {frame.getXAxis(), frame.getYAxis(), frame.getZAxis()};
		for (int i = 0; i < 3; i++) {
			Point32 end = new Point32(origin);
			end.scaleAdd((float) size, axes[i], origin);
			addGeometry(group, List.of(origin, end), null, null, null, false, false, false, false, showFill, name, true, thickness, 0f, 0,
					colors[i], i);
		}
	}

	/** The points other items snap to: the corners. */
	public List<Point3> getSnapPoints(Point3 eventPoint) {
		List<Point3> points = new ArrayList<>();
		for (Point32 corner : vertices) {
			points.add(new Point3(corner));
		}
		return points;
	}

	/** Whether the item is up to date with its dependencies: 1 yes (and where it has none). */
	public int getUpdateState() {
		return 1;
	}

	/** Whether the dependency under the key is up to date: 1 yes or none, 0 it changed since it was applied. */
	public int dependencyState(String key) {
		Object value = property(key);
		return value instanceof Number && ((Number) value).intValue() != appliedState ? 0 : 1;
	}

	/** The name of the item's icon: its kind's label. */
	public String getIconName() {
		return getLabel();
	}

	/** Adds the item's texture settings to the map (a new one where none is given), under the prefix. */
	public PropertyMap getProperties(String prefix, PropertyMap detail) {
		PropertyMap map = detail != null ? detail : new PropertyMap();
		map.putIfAbsent(prefix, new TextureSettings());
		return map;
	}

	/** The corner at the screen point, or -1. */
	public int pickVertex(int x, int y, RenderOptions options, Point3 eventPoint, double tolerance) {
		return PickHelper.findVertex(x, y, toScreen(vertices), null, true, options, tolerance);
	}

	public int pickEdge(int x, int y, RenderOptions options, Point3 eventPoint, double tolerance) {
		return PickHelper.findEdge(x, y, toScreen(vertices), null, options, tolerance);
	}

	/** The item's state to undo to: its properties. */
	public PropertyMap saveState() {
		return createSnapshot();
	}

	/** Takes the item back to a saved state, its points moved by the transform. */
	public void restoreState(StateNode node, geometry.Transform transform) {
		if (node != null) {
			for (Map.Entry<String, Object> entry : node.entries()) {
				properties.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/** Covers the item with its texture: an item without one can't be (false). */
	public boolean applyTexture() {
		return false;
	}

	/** The item's size as a code: none by default. */
	public String getSizeCode() {
		return "";
	}

	/** Which way the item faces, as text: none by default. */
	public String getOrientation() {
		return "";
	}

	// ---- extruded items: their base frame and lengths, control points, outline, shape and reports

	/** The frame the item stands on, and its lengths along the frame's X and Y axes. */
	protected CoordinateFrame baseFrame;
	protected double baseLengthU;
	protected double baseLengthV;
	/** The points the item's outline is edited with. */
	protected List<Point32> controlPoints = new ArrayList<>();
	/** Whether the outline was set from the control points. */
	protected boolean outlined;
	/** The values the item was made with (its date among them), or null before it was made. */
	protected PropertyMap metadata;
	/** The surface the outline was last measured against. */
	protected SurfaceModel cachedSurface;
	protected float edgeScale;
	/** The source the outline was last made from, and the source the item has now. */
	protected Object lastSource;
	protected Object sourceShape;
	private long id = System.identityHashCode(this);
	private boolean active;
	private boolean dirty;
	private ImageInfo imageInfo;
	private String styleKey = "";
	private LabelStyle labelStyle = new LabelStyle();

	/** The item's outline points: its control points. */
	public List<Point32> getOutline() {
		return controlPoints;
	}

	public List<Point32> getOutlinePoints() {
		return controlPoints;
	}

	/** Takes the item into the program and the document. */
	public void initialize(AppContext2 context, BaseDocument document) {
		this.context = context;
		this.document = document;
	}

	/** Rebuilds the item at the level of detail (none: the item's own). */
	public void rebuild(Detail detail) {
		rebuild();
	}

	/** The item's values as name and value: those of its frames and size. */
	public Context2 buildInfo() {
		Context2 info = new Context2();
		addFrameInfo(info, -1, getDefaultKind(), baseFrame, baseLengthU, baseLengthV, localFrame, document);
		return info;
	}

	/** Puts a framed item's values into the info, keyed from the index (see {@link #fillSnapshot}). */
	public void addFrameInfo(Context2 info, int index, String kind, CoordinateFrame base, double lengthU, double lengthV, CoordinateFrame own,
			BaseDocument coordinates) {
		PropertyMap values = new PropertyMap();
		fillSnapshot(values, index, kind, base, lengthU, lengthV, own, coordinates);
		values.forEach((key, value) -> info.put(String.valueOf(key), value));
	}

	/** The kind the item has when its properties name none. */
	public String getDefaultKind() {
		return kind;
	}

	/** How far the item may rise against its twin: not at all by default. */
	public double getSlopeLimit() {
		return 0;
	}

	public boolean canSelect(MeasurementOverlay overlay, NodeKey pass) {
		return !locked;
	}

	/** Picks the item with the pointer: an item that can't be picked stays (false). */
	public boolean pickHit(MeasurementOverlay overlay, NodeKey pass, Event event, int startX, int startY, Point3 point, boolean additional,
			ImageWriter writer) {
		return false;
	}

	/**
	 * Moves the control point being edited (all where none is) by the move from the first to the second point within the
	 * frame's plane; snapping, onto the plane. False where nothing moved.
	 */
	public boolean pickAlong(MeasurementOverlay overlay, CoordinateFrame frame, Point3 from, Point3 to, boolean snap) {
		List<Point32> kept = vertices;
		vertices = controlPoints;
		try {
			return applyDrag(overlay, frame, from, to, snap);
		} finally {
			vertices = kept;
		}
	}

	/** Moves the control point being edited (all where none is) to where the line from the first to the second point meets the frame's plane. */
	public boolean pickSurface(MeasurementOverlay overlay, CoordinateFrame frame, Point3 from, Point3 to) {
		Vec3 direction = new Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
		Point3 hit = direction.length() == 0 ? null : ColorMath.projectOntoPlane(frame.getCenter(), frame.getNormal(), from, direction);
		if (hit == null || controlPoints.isEmpty()) {
			return false;
		}
		int active = getActiveIndex();
		Point32 target = controlPoints.get(active >= 0 && active < controlPoints.size() ? active : 0);
		Vec3 move = new Vec3(hit.x - target.x, hit.y - target.y, hit.z - target.z);
		for (int i = 0; i < controlPoints.size(); i++) {
			if (active < 0 || i == active) {
				Point32 p = controlPoints.get(i);
				p.set((float) (p.x + move.x), (float) (p.y + move.y), (float) (p.z + move.z));
			}
		}
		return true;
	}

	/** Marks the item as to be saved and drawn again. */
	public void markDirty() {
		dirty = true;
		setModified(true);
	}

	public boolean isDirty() {
		return dirty;
	}

	/** The item's handles: none by default. */
	public GlobalFlags[] getHandles(NodeKey pass) {
		return EventDispatcher.noHandles;
	}

	/** Computes the item's geometry again from its points. */
	public void updateGeometry() {
		updateBounds();
	}

	/** Keeps the surface the outline is measured against. */
	public void updateCache() {
		cachedSurface = controlPoints.size() >= 3 ? new Polygon(controlPoints, true) : null;
	}

	/** Builds the cached surface again, and the item's geometry with it. */
	public void refreshCache() {
		updateCache();
		dirty = false;
	}

	/** The element the item's editor works on: the item itself. */
	public ElementSink getShape() {
		return this;
	}

	/** Adds the item's nodes to the scene for the render pass. */
	public void addToScene(BranchGroup parent, NodeKey pass, RenderPass renderPass) {
		addToGroup(parent, pass, null);
	}

	/** How the item's label is shown: 1 beside it, 0 on it; on it where the faces are drawn. */
	public int getLabelMode(boolean withFaces) {
		return getRenderStyle(withFaces) == 0 ? 1 : 0;
	}

	/** The name of a view mode, to tell the item's nodes of one view from another's. */
	public String describeMode(int mode) {
		return "mode" + mode;
	}

	/** Adds the outline (a closed line through the outline points, else the outline) to the group. */
	public void addOutlineGeometry(BranchGroup parent, List<Point32> points, List<Point32> outline, CoordinateFrame frame, NodeKey pass,
			boolean solid, boolean dashed, boolean wide, boolean pickable, int flags, String label, boolean visible, boolean highlighted,
			LabelStyle style, int labelMode, String styleKey, int index) {
		List<Point32> shown = new ArrayList<>(points != null && points.size() > 1 ? points : outline);
		if (!shown.isEmpty()) {
			shown.add(shown.get(0));
		}
		addGeometry(parent, shown, null, null, pass, false, true, dashed, pickable, highlighted, label, visible, getLineWidth(),
				getTransparency(), labelMode, getColor(), index);
	}

	/** Flags of the outline's look: none by default. */
	public int getExtraFlags() {
		return 0;
	}

	public LabelStyle getLabelStyle() {
		return labelStyle;
	}

	/** The key of the item's look among the named styles. */
	public String getStyleKey() {
		return styleKey;
	}

	public void setStyle(String style) {
		styleKey = style == null ? "" : style;
	}

	/** Adds a marker at each control point of a selected item. */
	public void addSelectionMarkers(BranchGroup parent, NodeKey pass) {
		if (isSelectedIn(pass.getView(), true, false)) {
			for (Point32 point : controlPoints) {
				addGeometry(parent, List.of(point, point), null, null, pass, false, false, false, false, true, "", true, 4f, 0f, 0,
						Color.WHITE, -1);
			}
		}
	}

	public double getHalfWidth() {
		return width / 2;
	}

	public double getHalfHeight() {
		return height / 2;
	}

	/** Adds the frame's axes, of the size, at its origin. */
	public void addAxisIndicator(BranchGroup parent, NodeKey pass, CoordinateFrame frame, double size, int thickness, String name,
			String styleKey, boolean highlighted, LabelStyle style, String id) {
		addAxisMarker(parent, null, frame, size, thickness, name, styleKey, false, highlighted, id);
	}

	/** Paints the item's selected points: its end markers. */
	public void paintSelection(NodeKey pass, Graphics2D graphics) {
		drawEndpoints(pass, graphics);
	}

	public List<Point3> toSnapList(List<Point32> points) {
		List<Point3> list = new ArrayList<>();
		if (points != null) {
			for (Point32 point : points) {
				list.add(new Point3(point));
			}
		}
		return list;
	}

	/** How many control points the item has. */
	public int getCount() {
		return controlPoints.size();
	}

	/** Draws markers at the first and the last control point. */
	public void drawEndpoints(NodeKey pass, Graphics2D graphics) {
		if (controlPoints.isEmpty()) {
			return;
		}
		for (Point32 end : List.of(controlPoints.get(0), controlPoints.get(controlPoints.size() - 1))) {
			ShapeRenderer.drawHandle(new Point3(end), 8, pass, graphics, styleKey, getColor(), true, true, AppearanceStyles.strongComposite, false);
		}
	}

	public List<String> getTags() {
		return tags == null ? new ArrayList<>() : tags;
	}

	/** The bounds of the item in the world: the box of its radius about its centre; an item of another shape gives its own. */
	public BoundingBox createBounds() {
		BoundingBox bounds = new BoundingBox();
		Point32 c = center();
		float r = radiusValue(false);
		bounds.include(c.x - r, c.y - r, c.z - r);
		bounds.include(c.x + r, c.y + r, c.z + r);
		return bounds;
	}

	/** The dates the item spans: none by default. */
	public Date getStartDate() {
		return null;
	}

	public Date getEndDate() {
		return null;
	}

	/** Whether the item is dated. */
	public boolean hasDates() {
		return date != null;
	}

	/** The key a bound property is kept under by this item: the key itself. */
	protected PropertyKey mapProperty(PropertyKey key) {
		return key;
	}

	public String getNotes() {
		return getComment();
	}

	public String getSubtitle() {
		return getSecondaryText();
	}

	/** The name of the item's type. */
	public String typeName() {
		return getLabel();
	}

	public String getIconPath() {
		return getIconName();
	}

	/** Puts what the item is rendered with (see {@link RenderParams}) into the list (a new one where none is given), under the name. */
	public Context2 prepareRender(String name, Context2 list) {
		Context2 params = list != null ? list : new Context2();
		if (params.get(name, RenderParams.class) == null) {
			params.put(name, new RenderParams());
		}
		return params;
	}

	public long getId() {
		return id;
	}

	/** The item's identifier, as text. */
	public String getIdentifier() {
		return Long.toString(id);
	}

	public boolean isFilled() {
		return showFaces();
	}

	/** Makes the item's outline: an item without a base frame has none (false). */
	public boolean generateOutline() {
		return false;
	}

	/** The frame the item is edited in: its own frame, else its base frame. */
	public CoordinateFrame getCurrentFrame() {
		return localFrame != null ? localFrame : baseFrame;
	}

	/** The frame of an item without a dated one: its base frame, else the world frame. */
	public CoordinateFrame getDefaultFrame() {
		return baseFrame != null ? baseFrame : new CoordinateFrame();
	}

	/** Fits the outline to the background image: an item without one can't be (false). */
	public boolean traceImageOutline() {
		return false;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ImageInfo info) {
		imageInfo = info;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** The control point a pick at the screen point hits, or -1. */
	public int getHitIndex(int x, int y, NodeKey pass, Point3 point, double proximity) {
		return HitTester.findHit(x, y, toSnapList(controlPoints), null, pass, proximity);
	}

	/** The anchor the item is bound by, or null. */
	public Anchor getAnchor() {
		return property("anchor") instanceof Anchor ? (Anchor) property("anchor") : null;
	}

	/** The place of the control point at the index among the item's points, or -1. */
	public int indexOf(int index) {
		return index >= 0 && index < controlPoints.size() ? index : -1;
	}

	/** Applies an edit to the item's points: an item without any takes none. */
	public void applyEdit(EditRecord edit, Matrix4 start) {
		if (edit != null && start != null && Edits.apply(new ArrayList<>(controlPoints), start, 0, -1, true, null, controlPoints)) {
			notifyChanged();
		}
	}

	public boolean hasShape() {
		return baseFrame != null;
	}

	public CoordinateFrame getBaseFrame() {
		return baseFrame;
	}

	/** The values of the item's properties in the table, as text: none but a kind's own. */
	public Map<FilterKey, String> getPropertyValues() {
		return new LinkedHashMap<>();
	}

	/** The item's outline as a shape. */
	public OutlineShape createOutlineShape(boolean closed, boolean filled, double tolerance, int segments, double offset, boolean smooth,
			boolean flipped) {
		return ShapeFactory.fromPoints(getOutline(), null);
	}

	/** The rows of the item's report for the scope: its property pairs. */
	public List<javafx.util.Pair<String, String>> getReportRows(String scope) {
		return getPropertyPairs(scope);
	}

	/** Sets the item's look by the name of a named style's material. */
	public void setMaterial(String name, boolean notify) {
		setStyle(name);
		if (notify) {
			notifyChanged();
		}
	}

	/** The item drawn for the render pass, as a node the owner's scene takes: its own geometry. */
	public RenderResult render(NodeKey pass, ModelItem owner) {
		GroupNode node = new GroupNode();
		BranchGroup own = createBranchGroup(pass == null ? null : pass.getView());
		if (own != null) {
			node.addChild(own);
		}
		return new RenderResult(node);
	}

	/** The document the item is placed in. */
	public BaseDocument getProject() {
		return document;
	}

	/** Sets the label the item is shown with: its first name. */
	public void setLabel(String label, boolean notify) {
		if (names.isEmpty()) {
			names.add(label);
		} else {
			names.set(0, label);
		}
		if (notify) {
			notifyChanged();
		}
	}

	public int priorityFor(PropertyKey key) {
		return priorityFor(key.fullName);
	}
}
