package unnamed;

import geom.Point2;
import geom.Point3;
import geom.Vec3;

/** The ray from a view's camera through a pixel (through the middle of a box when its other corner is given). */
public class PickRay {

	public final Point3 origin;
	public final Vec3 direction;

	public PickRay(Document3.SceneGraph scene, Point2 corner, Point2 pixel, Context context) {
		double x = corner == null ? pixel.x : (corner.x + pixel.x) / 2;
		double y = corner == null ? pixel.y : (corner.y + pixel.y) / 2;
		ViewInfo view = scene.canvas.getViewInfo();
		Point3 eye = ProjectContext.toLocal(view.eye, context);
		Vec3 ray = ProjectContext.toLocal(view.rayDirection(x, y), context);
		this.origin = eye;
		this.direction = ray;
	}
}
