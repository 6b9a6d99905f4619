package unnamed;

import java.nio.file.Path;

import geom.Point3;
import geom.Point32;

/** Writes and reads the points of the items' attribute lines ("x y z"). */
public final class ElementRecorder {

	private ElementRecorder() {
	}

	public static String formatPoint(Point32 point) {
		return point.x + " " + point.y + " " + point.z;
	}

	/** The point of the text; a point given relative to a base file is read as it stands. */
	public static Point3 parsePoint(String text, Path base) {
		String[] parts = text.trim().split("\\s+");
		return new Point3(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
	}
}
