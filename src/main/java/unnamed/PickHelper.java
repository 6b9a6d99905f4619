package unnamed;

import java.util.List;

import geom.Point3;

/** Picks the corners and edges of outlines on the screen. */
public final class PickHelper {

	private PickHelper() {
	}

	/** The index of the screen point nearest to (x, y) within the tolerance (pixels), or -1. */
	public static int findVertex(int x, int y, List<Point3> screen, Object exclude, boolean any, RenderOptions options, double tolerance) {
		int found = -1;
		double best = tolerance;
		for (int i = 0; i < screen.size(); i++) {
			double d = Math.hypot(screen.get(i).x - x, screen.get(i).y - y);
			if (d <= best) {
				best = d;
				found = i;
			}
		}
		return found;
	}

	/** The index of the edge (from point i to the next, closed) nearest to (x, y) within the tolerance (pixels), or -1. */
	public static int findEdge(int x, int y, List<Point3> screen, Object exclude, RenderOptions options, double tolerance) {
		int found = -1;
		double best = tolerance;
		for (int i = 0; i < screen.size(); i++) {
			Point3 a = screen.get(i), b = screen.get((i + 1) % screen.size());
			double dx = b.x - a.x, dy = b.y - a.y;
			double length = dx * dx + dy * dy;
			double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / length));
			double d = Math.hypot(a.x + t * dx - x, a.y + t * dy - y);
			if (d <= best) {
				best = d;
				found = i;
			}
		}
		return found;
	}
}
