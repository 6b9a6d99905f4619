package unnamed;

import geom.Point3;
import geometry.Point2;

/** The screen points of a drag projected from the view's eye onto the edit space's plane (the XY plane where there is none). */
public class PlaneProjection {

	private final Point3 start;

	private final Point3 end;

	public PlaneProjection(RenderOptions options, Point2 current, Point2 startPoint, BaseDocument document) {
		CoordinateFrame plane = options != null && options.spaceFrame != null ? options.spaceFrame : new CoordinateFrame();
		start = project(plane, startPoint, document);
		end = project(plane, current, document);
	}

	private static Point3 project(CoordinateFrame plane, Point2 point, BaseDocument document) {
		MeasurementOverlay view = MeasurementOverlay.getInstance();
		Point3 eye = new Point3();
		view.viewDirection(new geom.Vec3(), eye, new geom.Vec3(), document);
		Point3 hit = ColorMath.projectOntoPlane(plane.getCenter(), plane.getNormal(), eye, view.pickRay((int) point.x, (int) point.y, document));
		return hit != null ? hit : plane.getCenter();
	}

	public Point3 getStart() {
		return start;
	}

	public Point3 getEnd() {
		return end;
	}
}
