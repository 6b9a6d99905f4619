package unnamed;

/** A standard view: the direction the camera looks along and its up direction. */
public enum ViewDirection {
	FRONT(0, 0, -1, 0, 1, 0), RIGHT(-1, 0, 0, 0, 1, 0), UP(0, -1, 0, 0, 0, -1);

	final geom.Vec3 look, up;

	ViewDirection(double x, double y, double z, double upX, double upY, double upZ) {
		look = new geom.Vec3(x, y, z);
		up = new geom.Vec3(upX, upY, upZ);
	}
}
