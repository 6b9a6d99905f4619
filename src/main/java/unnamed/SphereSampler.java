package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import geom.Point3;
import geom.Vec3;

/** Sorts the cloud points around a ray into bins along it: one cluster of points per bin. */
public final class SphereSampler {

	private SphereSampler() {
	}

	/**
	 * Bins of thickness shellResolution along the ray, from binStart, searchHeight of them; each holds one cluster of
	 * the points within searchRadius of the ray (at most limit of them, mode 1 keeps the nearest to the ray first).
	 * The cluster's extent is the farthest distance of its points from the ray.
	 */
	public static List<List<SampleCluster>> sample(Ray ray, double searchRadius, double binSpread, List<? extends Sample> samples,
			String clusterType, double binStart, double xySpread, Object first, Object second, double floor, Path exportDir,
			int mode, double shellResolution, double xyResolution, double searchDepth, int searchHeight, double minT,
			double maxT, int limit) {
		Point3 o = ray.getOrigin();
		Vec3 d = ray.getDirection();
		d.normalize();
		List<List<SampleCluster>> bins = new ArrayList<>();
		List<SampleCluster> clusters = new ArrayList<>();
		for (int b = 0; b < searchHeight; b++) {
			SampleCluster cluster = new SampleCluster();
			clusters.add(cluster);
			List<SampleCluster> bin = new ArrayList<>();
			bin.add(cluster);
			bins.add(bin);
		}
		List<double[]> offsets = new ArrayList<>();
		for (int i = 0; i < samples.size(); i++) {
			Sample s = samples.get(i);
			double px = s.getX() - o.x, py = s.getY() - o.y, pz = s.getZ() - o.z;
			double t = px * d.x + py * d.y + pz * d.z;
			double off = Math.sqrt(Math.max(0, px * px + py * py + pz * pz - t * t));
			int b = (int) Math.floor((t - binStart) / shellResolution);
			if (t < minT || t > maxT || off > searchRadius || b < 0 || b >= searchHeight) {
				continue;
			}
			offsets.add(new double[] { off, i, b });
		}
		if (mode == 1) {
			offsets.sort((a, c) -> Double.compare(a[0], c[0]));
		}
		for (double[] entry : offsets) {
			SampleCluster cluster = clusters.get((int) entry[2]);
			if (cluster.indices.size() < limit) {
				cluster.indices.add((int) entry[1]);
				cluster.extent = Math.max(cluster.extent, entry[0]);
			}
		}
		return bins;
	}
}
