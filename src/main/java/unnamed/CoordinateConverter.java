package unnamed;

import java.util.Locale;

import geometry.Point3;
import geometry.Transform;

/** Takes points through placements and writes transforms out as text. */
public final class CoordinateConverter {

	private CoordinateConverter() {
	}

	/** The point placed by the placement (unchanged where there is none). */
	public static Point3 convert(Point3 point, Placement placement) {
		Point3 result = new Point3(point);
		if (placement != null) {
			placement.transform(result);
		}
		return result;
	}

	/** The transform's translation and/or its rotation-scale rows, as numbers separated by blanks. */
	public static String convert(Transform transform, boolean translation, boolean rotation) {
		StringBuilder text = new StringBuilder();
		if (translation) {
			text.append(String.format(Locale.US, "%.6f %.6f %.6f", transform.m03, transform.m13, transform.m23));
		}
		if (rotation) {
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 3; col++) {
					text.append(text.length() == 0 ? "" : " ").append(String.format(Locale.US, "%.6f", transform.getElement(row, col)));
				}
			}
		}
		return text.toString();
	}

	/** A transform in the open project's coordinates taken to world coordinates (unchanged where no project is open). */
	public static geom.Matrix4 convert(geom.Matrix4 transform) {
		geom.Matrix4 result = new geom.Matrix4(transform);
		Project3 project = Context.getInstance().getProject();
		if (project != null) {
			result.mul(project.getPlacement(false), transform);
		}
		return result;
	}
}
