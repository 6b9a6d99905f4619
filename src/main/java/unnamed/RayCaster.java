package unnamed;

import geom.Point3;

/** Casts rays on panoramas: a panorama is a sphere around its station. */
public final class RayCaster {

	/** The radius of the sphere a panorama is shown on. */
	public static final double SPHERE_RADIUS = 10.0;

	private RayCaster() {
	}

	/** The point where the ray from the station (a direction in its context) meets its sphere, or null where the filter refuses the layer. */
	public static Point3 intersect(DataLayer layer, org.jogamp.vecmath.Vector3d direction, PickFilter filter) {
		if (filter != null && !filter.accepts(layer)) {
			return null;
		}
		double length = direction.length();
		if (length == 0) {
			return null;
		}
		Point3 point = layer.getPosition();
		point.scaleAdd(SPHERE_RADIUS / length, direction, point);
		return point;
	}
}
