package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geom.Point2;
import geom.Point3;
import geom.Vec3;

/** A pinhole camera of a 3D view: where it is, where it looks, and the screen it projects onto. */
public class ViewCamera {

	private final Point3 eye = new Point3(0, 0, 10);
	private final Vec3 direction = new Vec3(0, 0, -1);
	private final Vec3 up = new Vec3(0, 1, 0);
	private int width = 800;
	private int height = 600;
	private double focal = 800;
	private final Vec3 right = new Vec3(1, 0, 0);

	/** Places the camera: its eye, the direction it looks in and its up direction. */
	public void look(Point3 eye, Vec3 direction, Vec3 up) {
		this.eye.set(eye);
		this.direction.set(direction);
		this.direction.normalize();
		this.up.set(up);
		this.up.normalize();
	}

	public void setScreen(int width, int height, double focal) {
		this.width = width;
		this.height = height;
		this.focal = focal;
	}

	private Vec3 right() {
		Vec3 right = new Vec3();
		right.cross(direction, up);
		right.normalize();
		return right;
	}

	/** Where the point shows on the screen (pixels, y down). */
	public Point2 toScreen(Point3 point) {
		Vec3 d = new Vec3(point.x - eye.x, point.y - eye.y, point.z - eye.z);
		double depth = d.dot(direction);
		if (depth <= 0) {
			depth = 1e-9;
		}
		Vec3 trueUp = new Vec3();
		trueUp.cross(right(), direction);
		return new Point2(width / 2.0 + focal * d.dot(right()) / depth, height / 2.0 - focal * d.dot(trueUp) / depth);
	}

	/** The unit direction of the ray through the screen point. */
	public Vec3 ray(int x, int y) {
		Vec3 trueUp = new Vec3();
		trueUp.cross(right(), direction);
		Vec3 r = right();
		Vec3 ray = new Vec3(direction);
		ray.scale(focal);
		r.scale(x - width / 2.0);
		trueUp.scale(height / 2.0 - y);
		ray.add(r);
		ray.add(trueUp);
		ray.normalize();
		return ray;
	}

	/** The ray through the screen point, from the eye (near) and from the far distance, with its direction. */
	public void unproject(int x, int y, double near, double far, BaseDocument document, Point3 nearPoint, Point3 farPoint,
			Vec3 nearDirection, Vec3 farDirection) {
		Vec3 ray = ray(x, y);
		nearPoint.scaleAdd(near, ray, eye);
		farPoint.scaleAdd(far > near ? far : 1000, ray, eye);
		nearDirection.set(ray);
		farDirection.set(ray);
	}

	/** Copies the direction the camera looks in, its eye and its up direction. */
	public void viewDirection(Vec3 direction, Point3 eye, Vec3 up) {
		direction.set(this.direction);
		eye.set(this.eye);
		up.set(this.up);
	}

	public void setPosition(Tuple3d position) {
		this.eye.set(position);
	}

	/**
	 * Points the camera.
	 * @param keepUp whether the up vector is kept as it is (else it is made square to the direction)
	 * @param flip whether the camera looks the other way
	 */
	public void setView(Vec3 direction, Vec3 up, boolean keepUp, boolean flip) {
		this.direction.normalize(direction);
		if (flip) {
			this.direction.negate();
		}
		right.cross(this.direction, up);
		right.normalize();
		if (keepUp) {
			this.up.normalize(up);
		} else {
			this.up.cross(right, this.direction);
		}
	}

	/** The point of the plane at a distance in front of the camera, across (x, to the right) and down (y) from its centre. */
	public Point3 cornerAt(double x, double y, double distance) {
		Point3 point = new Point3(eye);
		point.scaleAdd(distance, direction, point);
		point.scaleAdd(x, right(), point);
		point.scaleAdd(-y, up, point);
		return point;
	}
}
