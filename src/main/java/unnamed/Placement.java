package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** Where a part sits in its parent's frame: a 4x4 similarity transform (rotation, scale, translation). */
public class Placement extends Matrix4d implements Node2 {

	private static final long serialVersionUID = 1L;

	/** The identity placement. */
	public Placement() {
		setIdentity();
	}

	public Placement(Matrix4d matrix) {
		super(matrix);
	}

	// As a section sheet (create): placed by the slab's frame, the items laid out on it.

	/** The items of a section sheet. */
	public java.util.List<Item> items = new java.util.ArrayList<>();

	/**
	 * Lays out a section sheet of the slab: the width by height rectangle of its middle plane, moved by the offsets, drawn at the
	 * scale (pixels a unit) within the margin (pixels) on the background (white for null) into outputDir/base.png where asked,
	 * each hit item's cut (its bounds grown by the pads, seen along the slab's normal) outlined in the colour. Each hit becomes an
	 * item of the sheet named as the hit, at the middle of its cut on the plane, the slab its body and the hit item its part.
	 * Null where the sheet can't be written.
	 */
	public static Placement create(Slab slab, double width, double height, BaseDocument document, java.util.List<Hit> hits, double scale,
			double offsetX, double offsetY, java.nio.file.Path outputDir, String base, boolean write, java.awt.Color background,
			double padX, double padY, double padZ, double margin, java.awt.Color color) {
		Placement sheet = new Placement(new Matrix4d(slab.getTransform()));
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage((int) Math.ceil(width * scale + 2 * margin),
				(int) Math.ceil(height * scale + 2 * margin), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(background == null ? java.awt.Color.WHITE : background);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(color);
		for (Hit hit : hits) {
			ModelItem part = (ModelItem) hit.getValue();
			BoundingBox bounds = new BoundingBox();
			bounds.include(part.getBounds());
			bounds.expand(padX, padY, padZ);
			BoundingBox cut = new BoundingBox(slab);
			cut.addPoints(bounds.corners());
			geom.Point3 lo = cut.getMin(), hi = cut.getMax();
			int x0 = (int) Math.round(margin + (lo.x - offsetX + width / 2) * scale), x1 = (int) Math.round(margin + (hi.x - offsetX + width / 2) * scale);
			int y0 = (int) Math.round(margin + (height / 2 - hi.y + offsetY) * scale), y1 = (int) Math.round(margin + (height / 2 - lo.y + offsetY) * scale);
			g.drawRect(x0, y0, x1 - x0, y1 - y0);
			Item item = new Item(hit.getLabel());
			geom.Point3 at = slab.toWorld((lo.x + hi.x) / 2, (lo.y + hi.y) / 2, 0);
			item.set(Columns.XColumn, at.x);
			item.set(Columns.YColumn, at.y);
			item.set(Columns.ZColumn, at.z);
			item.body = slab;
			item.part = part;
			sheet.items.add(item);
		}
		g.dispose();
		if (write) {
			try {
				java.nio.file.Files.createDirectories(outputDir);
				javax.imageio.ImageIO.write(image, "png", outputDir.resolve(base + ".png").toFile());
			} catch (java.io.IOException e) {
				Log.logger.error(Log.describe(e));
				return null;
			}
		}
		return sheet;
	}

	// As an item of the project's tree: the entry it is placed in, its name, its date and its schedule.

	private Entry owner;

	private String name = "";

	private final java.util.Calendar calendar = java.util.Calendar.getInstance();

	private final java.util.List<ScheduleItem> scheduleItems = new java.util.ArrayList<>();

	/** The entry the placement is placed in, or null. */
	public Entry getOwner() {
		return owner;
	}

	public void setOwner(Entry owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The placement's date: the base of its schedule. */
	public java.util.Calendar getCalendar() {
		return calendar;
	}

	/** The items of the placement's schedule. */
	public java.util.List<ScheduleItem> getScheduleItems() {
		return scheduleItems;
	}

	// As an item placed in a scene (a camera item): its target item, route, duration, group, transform,
	// material and sessions. Its matrix is where it sits in the world: its scene's transform and its own.

	private String id = "";

	private Editable target;

	private Route route;

	private long duration;

	private final geom.Transform transform = new geom.Transform();

	private final geom.Transform worldTransform = new geom.Transform();

	private geom.Point3 modelPosition = new geom.Point3();

	private Task material;

	private Context2 transformState;

	private Object reference;

	private final java.util.ArrayList<Node2> groupItems = new java.util.ArrayList<>();

	private Placement group;

	private final java.util.ArrayList<Session3> records = new java.util.ArrayList<>();

	private int y;

	/** A new item of a scene of the project (the scene's project), placed where its scene is. */
	public Placement(Entry scene, Project3 project) {
		setIdentity();
		this.owner = scene;
		transform.setIdentity();
		if (scene != null) {
			calendar.setTime(scene.getCalendar().getTime());
		}
		updateTransform();
		refresh();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The name the placement is listed under. */
	public String getLabel() {
		return getName();
	}

	public String getDisplayName() {
		return getName();
	}

	/** The item the placement places. */
	public Editable getTarget() {
		return target;
	}

	public Editable getEditable() {
		return target;
	}

	public void setEditable(Editable target) {
		this.target = target;
	}

	/** The route the camera follows, or null. */
	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	/** The name of the camera route, or empty. */
	public String getCamera() {
		return route == null ? "" : route.getName();
	}

	/** The name of the material the item is previewed with, or empty. */
	public String getPreview() {
		return material == null ? "" : material.getName();
	}

	/** The key of the part of the target the placement refers to, as a hint; null for none. */
	public String getHint() {
		return getReferenceKey();
	}

	/** How long the placement lasts, in milliseconds. */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public TimeSpan getTime() {
		return new TimeSpan(duration);
	}

	/** Where the item sits in the world: its scene's transform, then its own. */
	public geom.Transform getTransform() {
		return worldTransform;
	}

	/** Where the item sits in its scene. */
	public geom.Transform getRelativeTransform() {
		return transform;
	}

	/** Places the item in its scene. */
	public void setTransform(geom.Transform transform) {
		this.transform.set(transform);
		updateTransform();
	}

	/** Computes where the item sits in the world from its scene's transform. */
	public void updateTransform() {
		worldTransform.set(transform);
		if (owner != null && owner.getTransform() != null) {
			worldTransform.mul(owner.getTransform(), transform);
		}
	}

	/** Takes the world transform into the placement's matrix. */
	public void refresh() {
		set(worldTransform);
	}

	/** Where the material's pattern is placed on the item's model. */
	public void setModelPosition(geom.Point3 position) {
		this.modelPosition = position;
	}

	public Task getMaterial() {
		return material;
	}

	public void setMaterial(Task material) {
		this.material = material;
	}

	/** The target's transform state the placement was made against. */
	public void setTransformState(Context2 state) {
		this.transformState = state;
	}

	/** The part of the target the placement refers to, or null. */
	public void setReference(Object reference) {
		this.reference = reference;
	}

	/** The name of the part referred to, or null. */
	public String getReferenceKey() {
		if (reference instanceof Feature) {
			return ((Feature) reference).getName();
		}
		return reference instanceof ElementSink ? ((ElementSink) reference).getName() : null;
	}

	/** The placements grouped with this one. */
	public java.util.ArrayList<Node2> getGroupItems() {
		return groupItems;
	}

	public void addGroupItem(Node2 item) {
		groupItems.add(item);
	}

	public void removeGroupItem(Node2 item) {
		groupItems.remove(item);
	}

	public void joinGroup(Placement group) {
		this.group = group;
	}

	@Override
	public void leaveGroup(Placement group) {
		if (this.group == group) {
			this.group = null;
		}
	}

	/** The members of the group take the group's route and duration. */
	public void updateGroup() {
		for (Node2 item : groupItems) {
			if (item instanceof Placement) {
				Placement member = (Placement) item;
				member.joinGroup(this);
				member.setRoute(route);
				member.setDuration(duration);
			}
		}
	}

	/** The sessions of the placement. */
	public java.util.ArrayList<Session3> getRecords() {
		return records;
	}

	@Override
	public java.util.Calendar getDate() {
		return calendar;
	}

	/** The placement's row in the overview, in pixels from the top, as the overview laid it out. */
	@Override
	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** A placement of a scene is that one item: it equals only itself. */
	@Override
	public boolean equals(Object other) {
		return this == other;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

	// As a node of the main window's scene tree: its scene, whether it is shown, what it shows.

	private boolean shown;

	/** The scene (entry) the item is placed in, or null. */
	public Entry getParent() {
		return owner;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	/** Reads where the item sits again, from its scene. */
	public void refreshState() {
		updateTransform();
		refresh();
	}

	/** What the item shows of its target: the part it refers to, or null. */
	public Object getContent() {
		return reference;
	}

	/** Where the placement puts its origin. */
	public geom.Point3 getOrigin() {
		return new geom.Point3(m03, m13, m23);
	}

	// As an item edited in the placement dialog and moved with the sliders: its offset, the values of its axes,
	// the transform state of its target and the placements grouped under it.

	private geom.Point3 offset = new geom.Point3();

	private final AxisValues axisValues = new AxisValues();

	/** Where the item is shown, from where it is placed. */
	public geom.Point3 getOffset() {
		return offset;
	}

	public void setOffset(geom.Point3 offset) {
		this.offset = offset;
	}

	/** The values of the item's axes: its moves along and turns about x, y and z. */
	public AxisValues getAxisValues() {
		return axisValues;
	}

	/** The end of the placement: its date and its duration. */
	public java.util.Calendar getEndTime() {
		java.util.Calendar end = (java.util.Calendar) calendar.clone();
		end.setTimeInMillis(calendar.getTimeInMillis() + duration);
		return end;
	}

	/** The target's transform state the placement was made against; where none was kept, the target's own. */
	public Context2 getTransformState() {
		return transformState != null || target == null ? transformState : target.getTransformState();
	}

	/** Puts the target back into a transform state (where there are both). */
	public void applyContext(Context2 state) {
		geom.Transform placed = state == null || target == null ? null : TimeFormat.resolveSelection(state, target);
		if (placed != null) {
			target.applyTransform(new geom.Matrix4(placed), state, true, false, false, true);
		}
	}

	/** The placements grouped under this one. */
	public java.util.ArrayList<Placement> getChildren() {
		java.util.ArrayList<Placement> children = new java.util.ArrayList<>();
		for (Node2 item : groupItems) {
			if (item instanceof Placement) {
				children.add((Placement) item);
			}
		}
		return children;
	}
}
