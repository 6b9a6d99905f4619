package unnamed;

import geom.Point2;
import geom.Point3;
import geom.Vec3;

/** The view rays of a drag: from the view's eye through the screen point where it started and where it is now. */
public class DragGeometry {

	public final Vec3 startDirection;

	public final Vec3 currentDirection;

	private final Point3 eye = new Point3();

	public DragGeometry(NodeKey pass, Point2 start, Point2 current, BaseDocument document) {
		MeasurementOverlay view = pass.getView();
		view.viewDirection(new Vec3(), eye, new Vec3(), document);
		startDirection = view.pickRay((int) start.x, (int) start.y, document);
		currentDirection = view.pickRay((int) current.x, (int) current.y, document);
	}

	/** Where the ray through the start point begins: the eye. */
	public Point3 getStartPoint() {
		return new Point3(eye);
	}

	/** Where the ray through the current point begins: the eye. */
	public Point3 getCurrentPoint() {
		return new Point3(eye);
	}
}
