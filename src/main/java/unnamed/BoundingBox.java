package unnamed;

import geom.Point3;

/** An axis-aligned box that grows to include the points it is given; empty until it includes one. */
public class BoundingBox {

	private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

	/** The frame the box is measured in (its points are taken into it), or null for world coordinates. */
	private CoordinateFrame frame;

	public BoundingBox() {
	}

	/** An empty box measured in the frame. */
	public BoundingBox(CoordinateFrame frame) {
		this.frame = frame;
	}

	/** The box, measured in the plane's frame, around the width by height rectangle centred on the item's own frame. */
	public static BoundingBox fromFrame(CoordinateFrame own, CoordinateFrame plane, double width, double height) {
		if (own == null || plane == null) {
			return null;
		}
		BoundingBox box = new BoundingBox(plane);
		box.addPoints(own.corners(0, 0, 0, width, height));
		return box;
	}

	/** Takes the points in, measured in the box's frame. */
	public void addPoints(java.util.List<geom.Point32> points) {
		for (geom.Point32 point : points) {
			Point3 at = frame == null ? new Point3(point) : frame.toLocal(new Point3(point));
			include(at.x, at.y, at.z);
		}
	}

	/** The box's eight corners. */
	public java.util.List<geom.Point32> corners() {
		java.util.List<geom.Point32> corners = new java.util.ArrayList<>();
		for (int i = 0; i < 8; i++) {
			corners.add(new geom.Point32((float) ((i & 1) == 0 ? minX : maxX), (float) ((i & 2) == 0 ? minY : maxY), (float) ((i & 4) == 0 ? minZ : maxZ)));
		}
		return corners;
	}

	public boolean hasPoints() {
		return !isEmpty();
	}

	public double getHalfWidth() {
		return sizeX() / 2;
	}

	public double getHalfHeight() {
		return sizeY() / 2;
	}

	public Point3 getMin() {
		return new Point3(minX, minY, minZ);
	}

	public Point3 getMax() {
		return new Point3(maxX, maxY, maxZ);
	}

	public void include(double x, double y, double z) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
	}

	/** Grows the box to include the other box. */
	public void include(BoundingBox other) {
		if (!other.isEmpty()) {
			include(other.minX, other.minY, other.minZ);
			include(other.maxX, other.maxY, other.maxZ);
		}
	}

	public boolean isEmpty() {
		return minX > maxX;
	}

	/** Whether the box encloses some space (all three sides longer than zero). */
	public boolean hasVolume() {
		return sizeX() > 0 && sizeY() > 0 && sizeZ() > 0;
	}

	/** Whether a box is there and not empty. */
	public static boolean isUsable(BoundingBox box) {
		return box != null && !box.isEmpty();
	}

	public double sizeX() {
		return isEmpty() ? 0 : maxX - minX;
	}

	public double sizeY() {
		return isEmpty() ? 0 : maxY - minY;
	}

	public double sizeZ() {
		return isEmpty() ? 0 : maxZ - minZ;
	}

	/** Grows the box by the margins on every side. */
	public void expand(double dx, double dy, double dz) {
		minX -= dx;
		minY -= dy;
		minZ -= dz;
		maxX += dx;
		maxY += dy;
		maxZ += dz;
	}

	public Point3 centerPoint() {
		return new Point3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
	}

	/** Copies the lowest and the highest corner into the points. */
	public void getBounds(Point3 low, Point3 high) {
		low.set(minX, minY, minZ);
		high.set(maxX, maxY, maxZ);
	}

	public boolean contains(double x, double y, double z) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}

	public boolean intersects(BoundingBox other) {
		return !isEmpty() && !other.isEmpty() && minX <= other.maxX && other.minX <= maxX && minY <= other.maxY
				&& other.minY <= maxY && minZ <= other.maxZ && other.minZ <= maxZ;
	}
}
