package unnamed;

import geom.Vec3;

/** The axes of the box a transform target is moved along: the world's axes until the target gives its own. */
public class Bounds {

	private final Vec3 xAxis = new Vec3(1, 0, 0);
	private final Vec3 yAxis = new Vec3(0, 1, 0);
	private final Vec3 zAxis = new Vec3(0, 0, 1);

	public Vec3 getXAxis() {
		return new Vec3(xAxis);
	}

	public Vec3 getYAxis() {
		return new Vec3(yAxis);
	}

	public Vec3 getZAxis() {
		return new Vec3(zAxis);
	}
}
