package unnamed;

import geom.Point3;
import geom.Vec3;

/** The nearest item surface to a point: where it is, how far, and the surface's normal there. */
public class SurfaceHit {

	/** The surface's normal at the hit. */
	public Vec3 surface;

	public Point3 point;

	public double distance;

	/**
	 * The nearest surface of the project's items (all but the one to skip) within the tolerance of the point, or null.
	 * The point is given in the document's coordinates; the other arguments choose among kinds of surfaces this search
	 * does not tell apart.
	 */
	public static SurfaceHit find(Point3 point, BaseDocument document, double tolerance, Project2 project, int mode, Object skip,
			boolean visibleOnly, int layer, boolean closed, boolean open) {
		if (project == null) {
			return null;
		}
		Point3 p = document == null ? new Point3(point) : document.toModelCoordinates(point.x, point.y, point.z, true);
		SurfaceHit best = null;
		for (Object candidate : project.getChangeCheck().getItems()) {
			if (!(candidate instanceof ModelItem) || candidate == skip) {
				continue;
			}
			ModelItem item = (ModelItem) candidate;
			double d = item.distanceTo(p.x, p.y, p.z);
			if (Math.abs(d) > tolerance || (best != null && Math.abs(d) >= best.distance)) {
				continue;
			}
			double h = 1e-4;
			Vec3 normal = new Vec3(item.distanceTo(p.x + h, p.y, p.z) - item.distanceTo(p.x - h, p.y, p.z),
					item.distanceTo(p.x, p.y + h, p.z) - item.distanceTo(p.x, p.y - h, p.z),
					item.distanceTo(p.x, p.y, p.z + h) - item.distanceTo(p.x, p.y, p.z - h));
			if (normal.length() == 0) {
				continue;
			}
			normal.normalize();
			SurfaceHit hit = new SurfaceHit();
			hit.surface = normal;
			hit.distance = Math.abs(d);
			hit.point = new Point3(p.x - d * normal.x, p.y - d * normal.y, p.z - d * normal.z);
			if (document != null) {
				hit.point = document.toViewCoordinates(hit.point.x, hit.point.y, hit.point.z, true);
				Point3 n = document.toViewCoordinates(normal.x, normal.y, normal.z, false);
				hit.surface = new Vec3(n.x, n.y, n.z);
			}
			best = hit;
		}
		return best;
	}
}
