package unnamed;

import geom.Point2;
import geom.Point3;

/** Reads pointer drags and attribute text. */
public final class InputUtil {

	private InputUtil() {
	}

	/** The "key value" lines of the text as a property bag. */
	public static PropertyMap parseAttributes(String text) {
		PropertyMap bag = new PropertyMap();
		for (String line : text.split("\\R")) {
			String trimmed = line.trim();
			if (trimmed.isEmpty()) {
				continue;
			}
			int space = trimmed.indexOf(' ');
			bag.put(space < 0 ? trimmed : trimmed.substring(0, space), space < 0 ? "" : trimmed.substring(space + 1).trim());
		}
		return bag;
	}

	/** How much a drag from (x0, y0) to (x1, y1) scales the distance of the anchor from the centre, on the screen. */
	public static double dragScale(int x0, int y0, int x1, int y1, MeasurementOverlay overlay, Point3 anchor, Point3 center, BaseDocument document) {
		Point2 a = overlay.toScreen(anchor);
		Point2 c = overlay.toScreen(center);
		double start = a.distance(c);
		if (start == 0) {
			return 0;
		}
		Point2 moved = new Point2(a.x + x1 - x0, a.y + y1 - y0);
		return moved.distance(c) / start;
	}
}
