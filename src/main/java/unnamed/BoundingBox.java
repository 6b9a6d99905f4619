package unnamed;

import geom.Point3;

/** An axis-aligned box that grows to include the points it is given; empty until it includes one. */
public class BoundingBox {

	private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

	public void include(double x, double y, double z) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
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
