package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geom.Point3;
import geom.Vec3;
import geom.Vector3;

/** A half line: an origin and a direction. */
public class Ray {

	private final Point3 origin = new Point3();
	private final Vec3 direction = new Vec3(0, 0, 1);

	public void setOrigin(Tuple3d origin) {
		this.origin.set(origin);
	}

	/** Sets the direction, made of unit length where asked. */
	public void setDirection(Vector3 direction, boolean normalize) {
		this.direction.set(direction.x, direction.y, direction.z);
		if (normalize) {
			this.direction.normalize();
		}
	}

	public Point3 getOrigin() {
		return new Point3(origin);
	}

	public Vec3 getDirection() {
		return new Vec3(direction);
	}
}
