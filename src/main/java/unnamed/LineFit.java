package unnamed;

import java.util.List;

import geom.Point3;
import geom.Point32;
import geom.Vec3;

/** The line fitted to points (through their centroid, along their main direction), and its largest distance from them. */
public class LineFit {

	public Point3 pivot;

	public Vec3 basis;

	/** The largest distance of a point from the line beyond the tolerance (0 where all lie within it). */
	public double error;

	/** Fits the line; with too few points, or all in one place, it has no pivot. */
	public static LineFit fit(List<Point32> points, double tolerance, boolean bounded) {
		LineFit fit = new LineFit();
		if (points == null || points.size() < 2) {
			return fit;
		}
		double cx = 0, cy = 0, cz = 0;
		for (Point32 p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = points.size();
		Point3 centroid = new Point3(cx / n, cy / n, cz / n);
		double[][] m = new double[3][3];
		for (Point32 p : points) {
			double[] d = {p.x - centroid.x, p.y - centroid.y, p.z - centroid.z};
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					m[i][j] += d[i] * d[j];
				}
			}
		}
		Jama.EigenvalueDecomposition eigen = new Jama.Matrix(m).eig();
		double[] values = eigen.getRealEigenvalues();
		int main = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] > values[main]) {
				main = i;
			}
		}
		if (values[main] <= 0) {
			return fit;
		}
		Jama.Matrix vectors = eigen.getV();
		fit.basis = new Vec3(vectors.get(0, main), vectors.get(1, main), vectors.get(2, main));
		fit.basis.normalize();
		fit.pivot = centroid;
		double worst = 0;
		for (Point32 p : points) {
			Vec3 d = new Vec3(p.x - centroid.x, p.y - centroid.y, p.z - centroid.z);
			d.scaleAdd(-d.dot(fit.basis), fit.basis, d);
			worst = Math.max(worst, d.length());
		}
		fit.error = Math.max(0, worst - tolerance);
		return fit;
	}
}
