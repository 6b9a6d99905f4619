package unnamed;

import geom.Point3;
import geom.Vec3;

/** A cylinder item: its axis from the base to the top point, its radius, and which caps close it. */
public class Cylinder extends ModelItem {

	private final Point3 base = new Point3(), top = new Point3();

	private double radius;

	private boolean[] caps = new boolean[2];

	public Cylinder(AppContext2 context, BaseDocument document) {
		super(context, document);
	}

	public void setAxis(Point3 base, Point3 top, double radius) {
		this.base.set(base);
		this.top.set(top);
		this.radius = radius;
		updateBounds();
	}

	/** Which caps close the cylinder: the base, then the top. */
	public void setCaps(boolean[] caps) {
		this.caps = caps.clone();
	}

	public boolean[] getCaps() {
		return caps.clone();
	}

	@Override
	public void updateBounds() {
		worldBounds = new BoundingBox();
		for (Point3 end : new Point3[] {base, top}) {
			worldBounds.include(end.x - radius, end.y - radius, end.z - radius);
			worldBounds.include(end.x + radius, end.y + radius, end.z + radius);
		}
	}

	/** The distance of the point from the cylinder's side (negative inside), or from the nearer end beyond its ends. */
	@Override
	public double distanceTo(double x, double y, double z) {
		Vec3 axis = new Vec3(top.x - base.x, top.y - base.y, top.z - base.z);
		double length = axis.length();
		if (length == 0) {
			return Double.MAX_VALUE;
		}
		axis.scale(1 / length);
		Vec3 d = new Vec3(x - base.x, y - base.y, z - base.z);
		double along = d.dot(axis);
		d.scaleAdd(-along, axis, d);
		double side = d.length() - radius;
		double beyond = along < 0 ? -along : along > length ? along - length : 0;
		return beyond > 0 ? Math.hypot(Math.max(side, 0), beyond) : side;
	}
}
