package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** Placement arithmetic. */
public final class Defaults {

	private Defaults() {
	}

	/** The product of the transforms in order (the last applies first); null entries count as the identity. */
	public static Placement compose(Object[] parts) {
		Placement result = new Placement();
		for (Object part : parts) {
			if (part == null) {
				continue;
			}
			if (!(part instanceof Matrix4d)) {
				throw new IllegalArgumentException("not a transform: " + part);
			}
			result.mul((Matrix4d) part);
		}
		return result;
	}

	/** The product of the matrices in order (the last applies first). */
	public static geom.Matrix4 multiply(geom.Matrix4[] matrices) {
		geom.Matrix4 result = new geom.Matrix4();
		for (geom.Matrix4 matrix : matrices) {
			result.mul(matrix);
		}
		return result;
	}

	/** The inverse of a matrix, as a new matrix. */
	public static geom.Matrix4 invert(geom.Matrix4 matrix) {
		geom.Matrix4 result = new geom.Matrix4(matrix);
		result.invert();
		return result;
	}

	/** The point on the unit sphere at a longitude and a latitude: x and y in the equator's plane, z up. */
	public static void sphericalToCartesian(double longitude, double latitude, geom.Point3 result) {
		result.set(Math.cos(latitude) * Math.cos(longitude), Math.cos(latitude) * Math.sin(longitude), Math.sin(latitude));
	}

	/** The rotation by an angle about an axis, the axis given in the frame of three axes. */
	public static Placement buildRotation(geom.Vec3 axis, double angle, geom.Vec3 xAxis, geom.Vec3 yAxis, geom.Vec3 zAxis) {
		geom.Vec3 world = new geom.Vec3();
		world.scaleAdd(axis.x, xAxis, world);
		world.scaleAdd(axis.y, yAxis, world);
		world.scaleAdd(axis.z, zAxis, world);
		world.normalize();
		Placement rotation = new Placement();
		rotation.set(new org.jogamp.vecmath.AxisAngle4d(world, angle));
		return rotation;
	}

	/** The transform whose columns are three axes and whose translation is an origin. */
	public static geom.Matrix4 fromAxes(geom.Vec3 xAxis, geom.Vec3 yAxis, geom.Vec3 zAxis, geom.Point3 origin) {
		geom.Matrix4 result = new geom.Matrix4();
		result.setColumn(0, xAxis.x, xAxis.y, xAxis.z, 0);
		result.setColumn(1, yAxis.x, yAxis.y, yAxis.z, 0);
		result.setColumn(2, zAxis.x, zAxis.y, zAxis.z, 0);
		result.setColumn(3, origin.x, origin.y, origin.z, 1);
		return result;
	}
}
