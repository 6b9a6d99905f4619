package app.align;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import geom.Matrix4;
import geom.Transform;

/** A camera pose found for an image: the matrix, the image it was found against, and its score (matched points). */
public class Pose {

	private final Matrix4 matrix;

	private int imageNumber = -1;

	private double score;

	public Pose(Matrix4 matrix) {
		this.matrix = new Matrix4(matrix);
	}

	public Pose(Transform transform) {
		this.matrix = new Matrix4(transform);
	}

	public int getImageNumber() {
		return imageNumber;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * Whether the pose can be trusted: found against an image, with at least a score, and, where a largest distance is
	 * given (not negative), no farther from the image it was found against.
	 */
	public boolean isReliable(int minScore, double maxDistance) {
		return imageNumber >= 0 && score >= minScore && (maxDistance < 0 || getPosition().length() <= maxDistance);
	}

	public Matrix4 toMatrix() {
		return new Matrix4(matrix);
	}

	public Vector3d getPosition() {
		Vector3d position = new Vector3d();
		matrix.get(position);
		return position;
	}

	public String describe() {
		Quat4d rotation = new Quat4d();
		matrix.get(rotation);
		Vector3d p = getPosition();
		return String.format("image %d, score %.1f, position (%.4f, %.4f, %.4f), rotation (%.5f, %.5f, %.5f, %.5f)",
				imageNumber, score, p.x, p.y, p.z, rotation.w, rotation.x, rotation.y, rotation.z);
	}

	/** The pose half-way between two: the mean of their positions, their rotations interpolated half-way. */
	public static Matrix4 midpoint(Matrix4 a, Matrix4 b) {
		Quat4d qa = new Quat4d();
		Quat4d qb = new Quat4d();
		a.get(qa);
		b.get(qb);
		qa.interpolate(qb, 0.5);
		Vector3d pa = new Vector3d();
		Vector3d pb = new Vector3d();
		a.get(pa);
		b.get(pb);
		pa.interpolate(pb, 0.5);
		Matrix3d rotation = new Matrix3d();
		rotation.set(qa);
		Matrix4 result = new Matrix4();
		result.set(rotation, pa, 1.0);
		return result;
	}
}
