package unnamed;

import geom.Point32;
import geom.RgbColor;
import geom.Vector3;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;

/** Builds the outlines of flat shapes for the views. */
public final class ShapeFactory {

	private ShapeFactory() {
	}

	/**
	 * The outline of a flat view cone: from the apex (where asked) along an arc of the given length and half
	 * angle around the axis, in the plane of the axis and the normal's side; null for a cone without extent.
	 */
	public static Point32[] createCone(Point32 apex, boolean withApex, Vector3 axis, Vector3 normal, float halfAngle, float length, int segments) {
		if (length <= 0 || segments < 1 || axis.lengthSquared() == 0 || normal.lengthSquared() == 0) {
			return null;
		}
		Vector3 a = new Vector3(axis.x, axis.y, axis.z);
		Vector3 n = new Vector3(normal.x, normal.y, normal.z);
		a.normalize();
		n.normalize();
		int start = withApex ? 1 : 0;
		Point32[] points = new Point32[segments + 1 + start];
		if (withApex) {
			points[0] = new Point32(apex.x, apex.y, apex.z);
		}
		for (int i = 0; i <= segments; i++) {
			double angle = -halfAngle + 2.0 * halfAngle * i / segments;
			double along = Math.cos(angle) * length;
			double across = Math.sin(angle) * length;
			points[start + i] = new Point32((float) (apex.x + a.x * along + n.x * across), (float) (apex.y + a.y * along + n.y * across),
					(float) (apex.z + a.z * along + n.z * across));
		}
		return points;
	}

	/** A coloured line through the points (back to the first where closed), raised by the lift. */
	public static Geometry createOutline(Point32[] points, boolean closed, RgbColor color, float lift) {
		int count = points.length + (closed ? 1 : 0);
		LineStripArray lines = new LineStripArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3, new int[] {count});
		for (int i = 0; i < count; i++) {
			Point32 p = points[i % points.length];
			lines.setCoordinate(i, new Point32(p.x, p.y + lift, p.z));
			lines.setColor(i, color);
		}
		return lines;
	}

	/** An outline shape through the points. */
	public static OutlineShape fromPoints(java.util.List<Point32> points, Object style) {
		return new OutlineShape(java.util.List.of(points));
	}

	public static OutlineShape rectangle(CoordinateFrame frame, double lengthU, double lengthV) {
		return new OutlineShape(java.util.List.of(frame.corners(0, 0, 0, lengthU, lengthV)));
	}

	public static OutlineShape circle(CoordinateFrame frame, double radius) {
		return new OutlineShape(java.util.List.of(java.util.Arrays.asList(Circles.sample(frame, radius, ExtrudedFeature.SEGMENT_COUNT))));
	}

	/** The two rectangles a join runs between, each on its frame. */
	public static OutlineShape rectangleBetween(CoordinateFrame frame, double lengthU, double lengthV, CoordinateFrame other,
			double otherU, double otherV, boolean closed) {
		return new OutlineShape(java.util.List.of(frame.corners(0, 0, 0, lengthU, lengthV), other.corners(0, 0, 0, otherU, otherV)));
	}

	/** The two circles a join runs between, each on its frame. */
	public static OutlineShape circleBetween(CoordinateFrame frame, double radius, CoordinateFrame other, double otherRadius,
			boolean closed) {
		return new OutlineShape(java.util.List.of(java.util.Arrays.asList(Circles.sample(frame, radius, ExtrudedFeature.SEGMENT_COUNT)),
				java.util.Arrays.asList(Circles.sample(other, otherRadius, ExtrudedFeature.SEGMENT_COUNT))));
	}
}
