package unnamed;

import java.util.List;

import geom.Point3;
import geom.Vec3;

/** Measures how a patch of cloud points curves away from a point along a direction (its normal there). */
public final class RayIntersector {

	private RayIntersector() {
	}

	/**
	 * x: how many points lie ahead of the plane through the origin across the direction, y: how many behind it, z: the
	 * radius of the sphere that the points bend along (fitted to height = -distance² / 2r), 0 where they don't bend
	 * away behind the plane.
	 */
	public static Vec3 cast(Point3 origin, Vec3 direction, List<? extends Sample> samples) {
		Vec3 n = new Vec3(direction);
		n.normalize();
		int ahead = 0, behind = 0;
		double num = 0, den = 0;
		for (Sample s : samples) {
			double px = s.getX() - origin.x, py = s.getY() - origin.y, pz = s.getZ() - origin.z;
			double h = px * n.x + py * n.y + pz * n.z;
			double rho2 = px * px + py * py + pz * pz - h * h;
			if (h > 0) {
				ahead++;
			} else if (h < 0) {
				behind++;
			}
			num -= h * rho2;
			den += rho2 * rho2;
		}
		double k = den > 0 ? num / den : 0;
		return new Vec3(ahead, behind, k > 0 ? 1 / (2 * k) : 0);
	}

	/** Which way the points bend: 1 away behind the plane, 2 ahead of it (the direction points inwards), 0 neither. */
	public static int classify(double ahead, double behind) {
		return ahead > behind ? 2 : behind > ahead ? 1 : 0;
	}
}
