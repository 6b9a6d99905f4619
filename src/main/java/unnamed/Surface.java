package unnamed;

import java.util.Date;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.QuadArray;

import geom.Point32;

/** A box surface item, placed by a local frame: made when a sphere's cloud points are fitted with a box. */
public class Surface extends ModelItem {

	private final double[] box = new double[6];
	private String label;
	private String kind;
	private String creator;
	private Object source;
	private Date created;

	public Surface(BaseDocument document) {
		super((AppContext2) null, document);
	}

	public Surface(AppContext2 context, BaseDocument document) {
		super(context, document);
	}

	private boolean[] faces = new boolean[6];

	/** Sets the box's corners in the frame's coordinates: its world bounds enclose the eight corners. */
	public void setBounds(CoordinateFrame frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		setTransform(frame.getTransform());
		double[] corners = {x0, y0, z0, x1, y1, z1};
		System.arraycopy(corners, 0, box, 0, 6);
		updateBounds();
	}

	/** Which of the box's six faces are shown. */
	public void setFaces(boolean[] faces) {
		this.faces = faces.clone();
	}

	public boolean[] getFaces() {
		return faces.clone();
	}

	/** Whether the surface has a box of some size. */
	public boolean isValid() {
		return BoundingBox.isUsable(getBounds());
	}

	/** The distance of the point from the surface. */
	public double distanceFrom(double x, double y, double z) {
		return Math.abs(distanceTo(x, y, z));
	}

	/** Whether the box meets the surface's box. */
	public boolean crosses(BoundingBox other) {
		return intersectsBox(other);
	}

	/** The surface of the open project's scene, in the layer, that holds the position of the stops (within their threshold); or null. */
	public static Surface find(ColorStops stops, Object layer) {
		BaseDocument document = App.getContext();
		if (document == null) {
			return null;
		}
		org.jogamp.vecmath.Point3f p = stops.getPosition();
		for (ModelItem item : document.getScene().getItems()) {
			if (item instanceof Surface && java.util.Objects.equals(item.getLayer(), layer)
					&& (item.containsPoint(p.x, p.y, p.z) || item.distanceTo(p.x, p.y, p.z) <= stops.getThreshold())) {
				return (Surface) item;
			}
		}
		return null;
	}

	/** Makes the surface the box: the box's extent where it includes points, else a unit box at its position. */
	public void setBounds(ColorStops bounds) {
		if (Double.isInfinite(bounds.getMin().x)) {
			org.jogamp.vecmath.Point3f p = bounds.getPosition();
			bounds = bounds.copy();
			bounds.include(p.x - 0.5, p.y - 0.5, p.z - 0.5);
			bounds.include(p.x + 0.5, p.y + 0.5, p.z + 0.5);
		}
		geom.Point3 min = bounds.getMin(), max = bounds.getMax();
		double[] values = {min.x, min.y, min.z, max.x, max.y, max.z};
		System.arraycopy(values, 0, box, 0, 6);
		halfSize = (float) Math.max(box[3] - box[0], Math.max(box[4] - box[1], box[5] - box[2])) / 2;
		defined = true;
		updateBounds();
	}

	/** A box of the half sizes, placed by the frame. */
	public static Surface create(LocalFrame frame, BaseDocument document, double halfX, double halfZ, double halfY, String name,
			Material material, boolean faces, boolean edges, String style, String mode, String quality) {
		Surface surface = new Surface(document);
		surface.setName(name, false);
		surface.setMaterial(material, false);
		surface.setBox(frame, -halfX, -halfZ, -halfY, halfX, halfZ, halfY);
		return surface;
	}

	/** A box of the half sizes along the frame's X, Y and Z axes, placed by the frame. */
	public static Surface create(CoordinateFrame frame, BaseDocument document, double halfX, double halfY, double halfZ) {
		Surface surface = new Surface(document);
		surface.setTransform(frame.getTransform());
		double[] values = {-halfX, -halfY, -halfZ, halfX, halfY, halfZ};
		System.arraycopy(values, 0, surface.box, 0, 6);
		surface.halfSize = (float) Math.max(halfX, Math.max(halfY, halfZ));
		surface.defined = true;
		surface.updateBounds();
		return surface;
	}

	/** The box around the other box's corners, measured along the surface's axes. */
	private BoundingBox inFrame(BoundingBox other) {
		BoundingBox local = new BoundingBox(new CoordinateFrame(worldTransform()));
		local.addPoints(other.corners());
		return local;
	}

	/** Whether the box meets the surface's box and crosses at least as many of its two Z faces (the planes of a slab) as asked. */
	public boolean cuts(BoundingBox other, int planes) {
		BoundingBox local = inFrame(other);
		geom.Point3 lo = local.getMin(), hi = local.getMax();
		int crossed = (lo.z <= box[2] && hi.z >= box[2] ? 1 : 0) + (lo.z <= box[5] && hi.z >= box[5] ? 1 : 0);
		return lo.x <= box[3] && hi.x >= box[0] && lo.y <= box[4] && hi.y >= box[1] && lo.z <= box[5] && hi.z >= box[2] && crossed >= planes;
	}

	/** Whether the box lies wholly within the surface's box. */
	public boolean encloses(BoundingBox other) {
		BoundingBox local = inFrame(other);
		geom.Point3 lo = local.getMin(), hi = local.getMax();
		return lo.x >= box[0] && lo.y >= box[1] && lo.z >= box[2] && hi.x <= box[3] && hi.y <= box[4] && hi.z <= box[5];
	}

	/** Sets the box's corners, in the frame's coordinates. */
	public void setBox(LocalFrame frame, double x0, double z0, double y0, double x1, double z1, double y1) {
		setTransform(frame.toTransform());
		box[0] = x0;
		box[1] = y0;
		box[2] = z0;
		box[3] = x1;
		box[4] = y1;
		box[5] = z1;
		halfSize = (float) Math.max(x1 - x0, Math.max(y1 - y0, z1 - z0)) / 2;
		defined = true;
		updateBounds();
	}

	@Override
	public void updateBounds() {
		localBounds = new BoundingBox();
		localBounds.include(box[0], box[1], box[2]);
		localBounds.include(box[3], box[4], box[5]);
		worldBounds = new BoundingBox();
		for (int i = 0; i < 8; i++) {
			Point32 p = corner(i);
			worldTransform().transform(p);
			worldBounds.include(p.x, p.y, p.z);
		}
		refreshHandles();
	}

	private Point32 corner(int i) {
		return new Point32((float) box[(i & 1) == 0 ? 0 : 3], (float) box[(i & 2) == 0 ? 1 : 4], (float) box[(i & 4) == 0 ? 2 : 5]);
	}

	/** The box's six faces as quads, in the frame's coordinates. */
	public Geometry geometry() {
		int[][] faces = { { 0, 2, 3, 1 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 }, { 0, 4, 6, 2 }, { 1, 3, 7, 5 } };
		QuadArray quads = new QuadArray(24, GeometryArray.COORDINATES);
		int v = 0;
		for (int[] face : faces) {
			for (int c : face) {
				quads.setCoordinate(v++, corner(c));
			}
		}
		return quads;
	}

	/** The box's faces as a shape placed by the item's transform, in its look. */
	@Override
	public org.jogamp.java3d.BranchGroup createBranchGroup(MeasurementOverlay overlay) {
		org.jogamp.java3d.BranchGroup group = new org.jogamp.java3d.BranchGroup();
		org.jogamp.java3d.TransformGroup place = SceneUtil.transformGroup(worldTransform(), false);
		org.jogamp.java3d.Shape3D shape = new org.jogamp.java3d.Shape3D(geometry(), MeasurementOverlay.createAppearance(appearanceStyle(), showFaces(),
				showEdges(), material(), highlightFor(overlay != null ? overlay.getSelection() : null), null, displayColor(), overlay, true));
		shape.setUserData(this);
		place.addChild(shape);
		group.addChild(place);
		return group;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getCreated() {
		return created;
	}

	public String label() {
		return label;
	}

	public void setLabel(String label, boolean notify) {
		this.label = label;
	}

	public void setKind(String kind, boolean notify) {
		this.kind = kind;
	}

	public String getKind() {
		return kind;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator() {
		return creator;
	}

	/** Sets where the surface comes from. */
	public void setSource(Object source, Object detail, String style, String mode, String quality, boolean notify) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
