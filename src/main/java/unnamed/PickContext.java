package unnamed;

import geom.Point2;
import geom.Point3;
import geom.Vec3;

/** The screen points of a pick in a render pass, projected from the view's eye onto the world's XY plane. */
public class PickContext {

	private final Point3 start;

	private final Point3 end;

	public PickContext(NodeKey pass, Point2 first, Point2 second, BaseDocument document) {
		start = project(pass.getView(), first, document);
		end = project(pass.getView(), second, document);
	}

	private static Point3 project(MeasurementOverlay view, Point2 point, BaseDocument document) {
		Point3 eye = new Point3();
		view.viewDirection(new Vec3(), eye, new Vec3(), document);
		Point3 hit = ColorMath.projectOntoPlane(new Point3(), new Vec3(0, 0, 1), eye, view.pickRay((int) point.x, (int) point.y, document));
		return hit != null ? hit : new Point3();
	}

	public Point3 getStart() {
		return start;
	}

	public Point3 getEnd() {
		return end;
	}
}
