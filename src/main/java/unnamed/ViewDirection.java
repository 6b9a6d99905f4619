package unnamed;

/**
 * A standard view: the direction the camera looks along and its up direction. Each looks at the scene from its
 * side (RIGHT from the right, UP from above, LEFT_45 from the front and left).
 */
public enum ViewDirection {
	FRONT(0, 0, -1, 0, 1, 0), RIGHT(-1, 0, 0, 0, 1, 0), BACK(0, 0, 1, 0, 1, 0), LEFT(1, 0, 0, 0, 1, 0),
	UP(0, -1, 0, 0, 0, -1), DOWN(0, 1, 0, 0, 0, 1), LEFT_45(1, 0, -1, 0, 1, 0), RIGHT_45(-1, 0, -1, 0, 1, 0);

	final geom.Vec3 look, up;

	ViewDirection(double x, double y, double z, double upX, double upY, double upZ) {
		look = new geom.Vec3(x, y, z);
		up = new geom.Vec3(upX, upY, upZ);
	}

	/** The direction looked along, of length one. */
	public geom.Vec3 toVector() {
		double length = Math.sqrt(look.x * look.x + look.y * look.y + look.z * look.z);
		return new geom.Vec3(look.x / length, look.y / length, look.z / length);
	}
}
