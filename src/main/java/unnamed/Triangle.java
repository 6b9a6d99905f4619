/*
 * Exposes the plane through three points as a surface model; readiness and point distance both
 * come from that plane.
 */
package unnamed;

import geom.Point32;

/** The plane of a triangle, as a surface. */
public class Triangle implements SurfaceModel {

	private final PlaneSurface plane;

	public Triangle(Point32 a, Point32 b, Point32 c) {
		plane = new PlaneSurface(a, b, c);
	}

	@Override
	public boolean isReady() {
		return plane.isValid();
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		return plane.distanceFrom(x, y, z);
	}
}
