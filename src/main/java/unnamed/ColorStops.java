package unnamed;

import org.jogamp.vecmath.Point3f;

/** Where a level sits in the scene: its position and the pivot it turns about. */
public class ColorStops {

	private final Point3f position = new Point3f();

	private final Point3f pivot = new Point3f();

	private double threshold;

	/** Whether stops are given. */
	public static boolean isValid(ColorStops stops) {
		return stops != null;
	}

	/** How far from the position a surface may lie and still be found there. */
	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public double getThreshold() {
		return threshold;
	}

	/** Moves the position. */
	public void set(float x, float y, float z) {
		position.set(x, y, z);
	}

	/** Moves the position to a point given in double precision. */
	public void setVector(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}

	public Point3f getPosition() {
		return position;
	}

	public Point3f getPivot() {
		return pivot;
	}

	// As a box (the box picker's value): the smallest box around the points it includes.

	private final geom.Point3 min = new geom.Point3(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

	private final geom.Point3 max = new geom.Point3(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	/** Grows the box to include the point. */
	public void include(double x, double y, double z) {
		min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
		max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
	}

	public void add(geom.Point3 point) {
		include(point.x, point.y, point.z);
	}

	public geom.Point3 getMin() {
		return new geom.Point3(min);
	}

	public geom.Point3 getMax() {
		return new geom.Point3(max);
	}

	public geom.Point3 getCenter() {
		return new geom.Point3((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
	}

	/** The box's extent along each axis. */
	public geom.Point3 getSize() {
		return new geom.Point3(max.x - min.x, max.y - min.y, max.z - min.z);
	}

	public ColorStops copy() {
		ColorStops copy = new ColorStops();
		copy.position.set(position);
		copy.pivot.set(pivot);
		copy.min.set(min);
		copy.max.set(max);
		copy.threshold = threshold;
		return copy;
	}

	/** The position, in double precision. */
	public geom.Point3 getOrigin() {
		return new geom.Point3(position.x, position.y, position.z);
	}

	/** How far a point is from the position. */
	public double distance(double x, double y, double z) {
		return ColorMath.distance(getOrigin(), new geom.Point3(x, y, z));
	}

	/** The position as a vector. */
	public org.jogamp.vecmath.Vector3f toVector() {
		return new org.jogamp.vecmath.Vector3f(position);
	}
}
