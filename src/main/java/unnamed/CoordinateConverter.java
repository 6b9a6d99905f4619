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

	/** The point rounded to the precision coordinates are kept at (a thousandth). */
	public static geom.Point32 snap(geom.Point32 point) {
		return new geom.Point32(Math.round(point.x * 1000f) / 1000f, Math.round(point.y * 1000f) / 1000f, Math.round(point.z * 1000f) / 1000f);
	}

	/** A world point in the homogeneous coordinates of the page plane: (x, z, 1); the height y is dropped. */
	public static geom.Point3 toDevice(geom.Point3 world) {
		return new geom.Point3(world.x, world.z, 1);
	}

	/** The world point of homogeneous page plane coordinates: the plane's second coordinate is the world z, at height 0. */
	public static geom.Point3 fromDevice(geom.Point3 plane) {
		return new geom.Point3(plane.x, 0, plane.y);
	}

	/** A position as shown (in the open project's coordinates) in world coordinates; as it is with no project open. */
	public static geom.Vec3 fromDisplay(double x, double y, double z) {
		Project2 project = App.getInstance().getProject();
		return new geom.Vec3(project == null ? new geom.Point3(x, y, z) : project.toModelCoordinates(x, y, z, true));
	}

	/** A position in world coordinates as shown (in the open project's coordinates); as it is with no project open. */
	public static geom.Vec3 toDisplay(double x, double y, double z) {
		Project2 project = App.getInstance().getProject();
		return new geom.Vec3(project == null ? new geom.Point3(x, y, z) : project.toViewCoordinates(x, y, z, true));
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

	/** The point moved by the matrix (a new point). */
	public static geom.Point3 transform(geom.Point3 point, geom.Matrix4 matrix) {
		geom.Point3 result = new geom.Point3(point);
		matrix.transform(result);
		return result;
	}
}
