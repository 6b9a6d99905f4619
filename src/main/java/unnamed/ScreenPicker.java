package unnamed;

import geom.Point2;
import geom.Point3;

/** Picks items by their distance on the screen. */
public final class ScreenPicker {

	private ScreenPicker() {
	}

	/** The distance (pixels) from the screen point to where the point shows in the pass's view; infinite beyond the tolerance. */
	public static double screenDistance(int x, int y, double px, double py, double pz, NodeKey pass, double tolerance) {
		Point2 at = pass.getView().toScreen(new Point3(px, py, pz));
		double distance = Math.hypot(at.x - x, at.y - y);
		return distance <= tolerance ? distance : Double.POSITIVE_INFINITY;
	}
}
