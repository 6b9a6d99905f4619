package unnamed;

import geom.Matrix4;
import geom.Vec3;

import org.jogamp.vecmath.Tuple3d;

/** Builds a transform from a translation and the axes of a rotation. */
public class TransformBuilder {

	private final Matrix4 matrix = new Matrix4();

	public void setTranslation(Tuple3d translation) {
		matrix.m03 = translation.x;
		matrix.m13 = translation.y;
		matrix.m23 = translation.z;
	}

	/** Takes the side and up directions as the first two axes (each turned round where asked) and their cross product as the third. */
	public void setRotation(Vec3 side, Vec3 up, boolean flipSide, boolean flipUp) {
		Vec3 x = new Vec3(side.x, side.y, side.z);
		Vec3 y = new Vec3(up.x, up.y, up.z);
		x.normalize();
		y.normalize();
		if (flipSide) {
			x.negate();
		}
		if (flipUp) {
			y.negate();
		}
		Vec3 z = new Vec3();
		z.cross(x, y);
		matrix.m00 = x.x;
		matrix.m10 = x.y;
		matrix.m20 = x.z;
		matrix.m01 = y.x;
		matrix.m11 = y.y;
		matrix.m21 = y.z;
		matrix.m02 = z.x;
		matrix.m12 = z.y;
		matrix.m22 = z.z;
	}

	public Matrix4 toMatrix() {
		return new Matrix4(matrix);
	}
}
