package unnamed;

import java.util.List;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import geom.Point3;
import geom.Vec3;

/** A plane fitted to points by least squares: a point of it and its unit normal. */
public class PlaneResult {

	public Point3 point;
	public Vec3 normal;

	/** The plane through the points' centre across their least spread; null under three points or where most points lie off it. */
	public static PlaneResult fit(List<? extends Sample> samples, double tolerance, boolean strict) {
		if (samples == null || samples.size() < 3) {
			return null;
		}
		double mx = 0, my = 0, mz = 0;
		for (Sample s : samples) {
			mx += s.getX();
			my += s.getY();
			mz += s.getZ();
		}
		int n = samples.size();
		mx /= n;
		my /= n;
		mz /= n;
		double[][] c = new double[3][3];
		for (Sample s : samples) {
			double[] d = { s.getX() - mx, s.getY() - my, s.getZ() - mz };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					c[i][j] += d[i] * d[j];
				}
			}
		}
		EigenvalueDecomposition eigen = new Matrix(c).eig();
		double[] values = eigen.getRealEigenvalues();
		int least = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] < values[least]) {
				least = i;
			}
		}
		Matrix vectors = eigen.getV();
		PlaneResult result = new PlaneResult();
		result.point = new Point3(mx, my, mz);
		result.normal = new Vec3(vectors.get(0, least), vectors.get(1, least), vectors.get(2, least));
		result.normal.normalize();
		if (strict) {
			int off = 0;
			for (Sample s : samples) {
				double d = (s.getX() - mx) * result.normal.x + (s.getY() - my) * result.normal.y + (s.getZ() - mz) * result.normal.z;
				if (Math.abs(d) > tolerance) {
					off++;
				}
			}
			if (off * 2 > n) {
				return null;
			}
		}
		return result;
	}
}
