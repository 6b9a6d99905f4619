package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** Placement arithmetic. */
public final class Defaults {

	private Defaults() {
	}

	/** Writes the transform's sixteen values, row by row. */
	public static void writeTransform(geom.Transform transform, java.io.DataOutputStream out) throws java.io.IOException {
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				out.writeFloat(transform.getElement(row, column));
			}
		}
	}

	/** Reads a transform written by {@link #writeTransform}; normalized, its rotation is made orthonormal again. */
	public static geom.Transform readTransform(java.io.DataInputStream in, boolean normalized) throws java.io.IOException {
		geom.Transform transform = new geom.Transform();
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				transform.setElement(row, column, in.readFloat());
			}
		}
		if (normalized) {
			org.jogamp.vecmath.Matrix3f rotation = new org.jogamp.vecmath.Matrix3f();
			transform.getRotationScale(rotation);
			rotation.normalize();
			transform.setRotation(rotation);
		}
		return transform;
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

	/** The inverse of a transform of the plane. */
	public static geom.Matrix3 invert(geom.Matrix3 matrix) {
		geom.Matrix3 inverse = new geom.Matrix3(matrix);
		inverse.invert();
		return inverse;
	}

	/** The inverse of the system of equations of a plane transform (solves it for the transform's terms). */
	public static geom.Matrix4 adjust(geom.Matrix4 matrix) {
		geom.Matrix4 inverse = new geom.Matrix4(matrix);
		inverse.invert();
		return inverse;
	}

	/** The heading (about z), pitch (about y) and roll (about x) of a transform's rotation, in radians. */
	public static double[] angles(Matrix4d matrix) {
		return new double[] {Math.atan2(matrix.m10, matrix.m00), Math.asin(-Math.max(-1, Math.min(1, matrix.m20))),
				Math.atan2(matrix.m21, matrix.m22)};
	}

	/** Moves by (x, y, z), turns by the angle (radians) about the axis through the centre, and scales: as one matrix. */
	public static geom.Matrix4 composeMatrix(double x, double y, double z, double angle, double axisX, double axisY, double axisZ,
			double centreX, double centreY, double centreZ, double scaleX, double scaleY, double scaleZ) {
		geom.Matrix4 result = new geom.Matrix4();
		result.setTranslation(new org.jogamp.vecmath.Vector3d(x + centreX, y + centreY, z + centreZ));
		geom.Matrix4 step = new geom.Matrix4();
		if (axisX != 0 || axisY != 0 || axisZ != 0) {
			step.set(new org.jogamp.vecmath.AxisAngle4d(axisX, axisY, axisZ, angle));
			result.mul(step);
		}
		step.setIdentity();
		step.setTranslation(new org.jogamp.vecmath.Vector3d(-centreX, -centreY, -centreZ));
		result.mul(step);
		step.setIdentity();
		step.m00 = scaleX;
		step.m11 = scaleY;
		step.m22 = scaleZ;
		result.mul(step);
		return result;
	}
	/** The child's transform applied after the parent's (parent × child); either alone where the other is null. */
	public static geom.Transform combine(geom.Transform parent, geom.Transform child) {
		if (parent == null || child == null) {
			return parent == null ? child : parent;
		}
		geom.Transform result = new geom.Transform(parent);
		result.mul(child);
		return result;
	}

	/** The transform's sixteen values, row by row, separated by spaces. */
	public static String format(geom.Transform transform) {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				text.append(text.length() > 0 ? " " : "").append(transform.getElement(row, column));
			}
		}
		return text.toString();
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

	/** A new identity matrix. */
	public static geom.Matrix4 identity() {
		return new geom.Matrix4();
	}

	/** Transforms the point in place by the matrix (a null matrix leaves it as it is). */
	public static void transform(geom.Point3 point, Matrix4d matrix) {
		if (matrix != null) {
			matrix.transform(point);
		}
	}
}
