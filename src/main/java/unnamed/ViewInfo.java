package unnamed;

import geom.Point3;
import geom.Vec3;

/** A still of a canvas's camera and size, to turn pixels into rays. */
public class ViewInfo {

	public final Point3 eye;
	public final Vec3 direction;
	private final Vec3 up;
	private final double fieldOfView;
	private final int width;
	private final int height;

	public ViewInfo(Point3 eye, Vec3 direction, Vec3 up, double fieldOfView, int width, int height) {
		this.eye = new Point3(eye);
		this.direction = new Vec3(direction.x, direction.y, direction.z);
		this.up = new Vec3(up.x, up.y, up.z);
		this.fieldOfView = fieldOfView;
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
	}

	/** The unit direction from the eye through the pixel (the field of view spans the width). */
	public Vec3 rayDirection(double x, double y) {
		double half = Math.tan(fieldOfView / 2);
		double sx = (2 * x / width - 1) * half;
		double sy = (1 - 2 * y / height) * half * height / width;
		Vec3 side = new Vec3();
		side.cross(direction, up);
		side.normalize();
		Vec3 ray = new Vec3(direction.x, direction.y, direction.z);
		ray.scaleAdd(sx, side, ray);
		ray.scaleAdd(sy, up, ray);
		ray.normalize();
		return ray;
	}
}
