package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geom.Point3;
import geom.Vec3;

/** A camera: where it stands, where it looks and which way is up; it gives the points of planes in front of it. */
public class ViewCamera {

	private final Point3 position = new Point3();

	private final Vec3 direction = new Vec3(0, 0, -1);

	private final Vec3 up = new Vec3(0, 1, 0);

	private final Vec3 right = new Vec3(1, 0, 0);

	public void setPosition(Tuple3d position) {
		this.position.set(position);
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
		Point3 point = new Point3(position);
		point.scaleAdd(distance, direction, point);
		point.scaleAdd(x, right, point);
		point.scaleAdd(-y, up, point);
		return point;
	}
}
