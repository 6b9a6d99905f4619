package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Transform;
import geom.Vec3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** A right-handed coordinate frame: its origin and its three unit axes. */
public class CoordinateFrame {

	private final Point3 origin = new Point3();

	private final Vec3 xAxis = new Vec3(1, 0, 0);

	private final Vec3 yAxis = new Vec3(0, 1, 0);

	private final Vec3 zAxis = new Vec3(0, 0, 1);

	/** The world frame. */
	public CoordinateFrame() {
	}

	public CoordinateFrame(CoordinateFrame other) {
		origin.set(other.origin);
		xAxis.set(other.xAxis);
		yAxis.set(other.yAxis);
		zAxis.set(other.zAxis);
	}

	/** The frame of a transform: its columns are the axes, its translation the origin. */
	public CoordinateFrame(Transform transform) {
		origin.set(transform.m03, transform.m13, transform.m23);
		setAxes(new Vec3(transform.m00, transform.m10, transform.m20), new Vec3(transform.m01, transform.m11, transform.m21));
	}

	/** Turns the frame so that its X axis lies along x and its Y axis in the plane of x and y. */
	private void setAxes(Vec3 x, Vec3 y) {
		xAxis.normalize(x);
		zAxis.cross(xAxis, y);
		zAxis.normalize();
		yAxis.cross(zAxis, xAxis);
	}

	/** Turns the frame so that its X axis lies along x and its Y axis in the plane of x and y; the flags turn X and Y round. */
	public void setAxes(Vec3 x, Vec3 y, boolean flipX, boolean flipY) {
		Vec3 ax = new Vec3(x.x, x.y, x.z), ay = new Vec3(y.x, y.y, y.z);
		if (flipX) {
			ax.negate();
		}
		if (flipY) {
			ay.negate();
		}
		setAxes(ax, ay);
	}

	public void setFloatAxes(Vector3 x, Vector3 y, boolean flipX, boolean flipY) {
		setAxes(new Vec3(x.x, x.y, x.z), new Vec3(y.x, y.y, y.z), flipX, flipY);
	}

	public void setOrigin(Tuple3d point) {
		origin.set(point);
	}

	public void setFloatOrigin(Point32 point) {
		origin.set(point.x, point.y, point.z);
	}

	/** A world point in frame coordinates. */
	public Point3 toLocal(Point3 point) {
		double dx = point.x - origin.x, dy = point.y - origin.y, dz = point.z - origin.z;
		return new Point3(dx * xAxis.x + dy * xAxis.y + dz * xAxis.z, dx * yAxis.x + dy * yAxis.y + dz * yAxis.z,
				dx * zAxis.x + dy * zAxis.y + dz * zAxis.z);
	}

	/** A world direction in frame coordinates. */
	public Vec3 toLocal(double x, double y, double z) {
		return new Vec3(x * xAxis.x + y * xAxis.y + z * xAxis.z, x * yAxis.x + y * yAxis.y + z * yAxis.z, x * zAxis.x + y * zAxis.y + z * zAxis.z);
	}

	/** The frame X coordinate of a world point. */
	public double localX(double x, double y, double z) {
		return toLocal(new Point3(x, y, z)).x;
	}

	public double localY(double x, double y, double z) {
		return toLocal(new Point3(x, y, z)).y;
	}

	/** Turns the frame over: its Y and Z axes point the other way. */
	public void invert() {
		yAxis.negate();
		zAxis.negate();
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3f point) {
		origin.set(point.x, point.y, point.z);
	}

	public Point32 toLocalFloat(Point32 point) {
		return new Point32(toLocal(new Point3(point)));
	}

	/** A direction given in frame coordinates, in world coordinates. */
	public Vec3 vectorToWorld(double x, double y, double z) {
		Point3 end = toWorld(x, y, z);
		return new Vec3(end.x - origin.x, end.y - origin.y, end.z - origin.z);
	}

	/** The corners of the width by height rectangle centred on the point (x, y, z) of the frame, counter-clockwise, in world coordinates. */
	public java.util.List<Point32> corners(double x, double y, double z, double width, double height) {
		java.util.List<Point32> corners = new java.util.ArrayList<>();
		for (double[] c : new double[][] {{-0.5, -0.5}, {0.5, -0.5}, {0.5, 0.5}, {-0.5, 0.5}}) {
			corners.add(new Point32(toWorld(x + c[0] * width, y + c[1] * height, z)));
		}
		return corners;
	}

	/** The angle (degrees) of the direction, seen in the frame's XY plane, from its X axis towards its Y axis. */
	public double measure(double x, double y, double z) {
		return Math.toDegrees(Math.atan2(x * yAxis.x + y * yAxis.y + z * yAxis.z, x * xAxis.x + y * xAxis.y + z * xAxis.z));
	}

	/** Whether the other frame lies on this frame's plane: its origin within the distance, its normal within the angle (radians). */
	public boolean matches(CoordinateFrame other, double distance, double angle) {
		return Math.abs(offsetTo(other.getCenter())) <= distance && getNormal().angle(other.getNormal()) <= angle;
	}

	/** Moves the origin to the point. */
	public void moveTo(Tuple3d point) {
		origin.set(point);
	}

	public Point32 getOrigin() {
		return new Point32(origin);
	}

	public Point3 getCenter() {
		return new Point3(origin);
	}

	public Vec3 getNormal() {
		return new Vec3(zAxis.x, zAxis.y, zAxis.z);
	}

	public Vector3 getXAxis() {
		return new Vector3(xAxis);
	}

	public Vector3 getYAxis() {
		return new Vector3(yAxis);
	}

	public Vector3 getZAxis() {
		return new Vector3(zAxis);
	}

	/** The transform that takes frame coordinates to world coordinates. */
	public Transform getTransform() {
		Transform transform = new Transform();
		transform.setIdentity();
		transform.setColumn(0, (float) xAxis.x, (float) xAxis.y, (float) xAxis.z, 0);
		transform.setColumn(1, (float) yAxis.x, (float) yAxis.y, (float) yAxis.z, 0);
		transform.setColumn(2, (float) zAxis.x, (float) zAxis.y, (float) zAxis.z, 0);
		transform.setColumn(3, (float) origin.x, (float) origin.y, (float) origin.z, 1);
		return transform;
	}

	/** A point given in frame coordinates, in world coordinates. */
	public Point3 toWorld(double x, double y, double z) {
		return new Point3(origin.x + x * xAxis.x + y * yAxis.x + z * zAxis.x, origin.y + x * xAxis.y + y * yAxis.y + z * zAxis.y,
				origin.z + x * xAxis.z + y * yAxis.z + z * zAxis.z);
	}

	/** The signed distance of the point from the frame's XY plane, along its Z axis. */
	public double offsetTo(Point3 point) {
		return (point.x - origin.x) * zAxis.x + (point.y - origin.y) * zAxis.y + (point.z - origin.z) * zAxis.z;
	}

	/** A frame at the centre whose Z axis is the normal, its X axis the nearest to this frame's. */
	public CoordinateFrame alignedTo(Point3 center, Vec3 normal) {
		CoordinateFrame aligned = new CoordinateFrame();
		aligned.origin.set(center);
		Vec3 z = new Vec3(normal.x, normal.y, normal.z);
		z.normalize();
		Vec3 x = new Vec3(xAxis.x, xAxis.y, xAxis.z);
		x.scaleAdd(-x.dot(z), z, x);
		if (x.length() < 1e-9) {
			x.set(Math.abs(z.x) < 0.9 ? 1 : 0, Math.abs(z.x) < 0.9 ? 0 : 1, 0);
			x.scaleAdd(-x.dot(z), z, x);
		}
		Vec3 y = new Vec3();
		y.cross(z, x);
		aligned.setAxes(x, y);
		return aligned;
	}

	/** The frame as text: the origin, then the X, Y and Z axis, twelve numbers. */
	public String toText() {
		StringBuilder text = new StringBuilder();
		for (Tuple3d part : new Tuple3d[] {origin, xAxis, yAxis, zAxis}) {
			text.append(text.length() == 0 ? "" : " ").append(part.x).append(' ').append(part.y).append(' ').append(part.z);
		}
		return text.toString();
	}

	/** Reads the frame from its text (see {@link #toText()}). */
	public void parse(String text) {
		String[] parts = text.trim().split("\\s+");
		double[] v = new double[12];
		for (int i = 0; i < 12; i++) {
			v[i] = Double.parseDouble(parts[i]);
		}
		origin.set(v[0], v[1], v[2]);
		setAxes(new Vec3(v[3], v[4], v[5]), new Vec3(v[6], v[7], v[8]));
	}
}
