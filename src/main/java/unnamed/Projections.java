package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geom.PixelPoint;
import geom.Point2;
import geom.Point3;
import geom.Vec3;
import geom.Vec4;

/**
 * The equirectangular projection of panoramas: a direction (x right, y up, z back) has a longitude (0 to 2 pi, about
 * the vertical axis) and a latitude (-pi/2 to pi/2), which the image spans across and down.
 */
public final class Projections {

	/** The steps a path is drawn in. */
	private static final int PATH_STEPS = 64;

	private Projections() {
	}

	/** The longitude and latitude of a direction. */
	public static Point2 toAngles(double x, double y, double z) {
		double longitude = Math.atan2(x, -z);
		if (longitude < 0) {
			longitude += 2 * Math.PI;
		}
		double latitude = Math.atan2(y, Math.hypot(x, z));
		return new Point2(longitude, latitude);
	}

	/** The pixel position of a direction in an image of a size. */
	public static Point2 toEquirect(double x, double y, double z, int width, int height) {
		Point2 angles = toAngles(x, y, z);
		return new Point2(angles.x / (2 * Math.PI) * width, (0.5 - angles.y / Math.PI) * height);
	}

	/** The pixel of a longitude and latitude in an image of a size. */
	public static PixelPoint toPixel(Point2 angles, int width, int height) {
		int x = (int) Math.floor(angles.x / (2 * Math.PI) * width);
		int y = (int) Math.floor((0.5 - angles.y / Math.PI) * height);
		return new PixelPoint(Math.floorMod(x, width), Math.max(0, Math.min(height - 1, y)));
	}

	/** The mean colour of the kernel about a direction's pixel; the image's left and right edges meet. */
	public static Color sampleColor(Vec3 direction, BufferedImage image, int kernelWidth, Color fallback) {
		if (image == null) {
			return fallback == null ? Color.BLACK : fallback;
		}
		Point2 pixel = toEquirect(direction.x, direction.y, direction.z, image.getWidth(), image.getHeight());
		int half = Math.max(0, kernelWidth / 2);
		long r = 0;
		long g = 0;
		long b = 0;
		int count = 0;
		for (int dx = -half; dx <= half; dx++) {
			for (int dy = -half; dy <= half; dy++) {
				int x = Math.floorMod((int) pixel.x + dx, image.getWidth());
				int y = Math.max(0, Math.min(image.getHeight() - 1, (int) pixel.y + dy));
				int rgb = image.getRGB(x, y);
				r += (rgb >> 16) & 0xFF;
				g += (rgb >> 8) & 0xFF;
				b += rgb & 0xFF;
				count++;
			}
		}
		return new Color((int) (r / count), (int) (g / count), (int) (b / count));
	}

	private static Point3 local(Placement inverse, Point3 point) {
		Point3 result = new Point3(point);
		inverse.transform(result);
		return result;
	}

	/**
	 * The panorama path between two points, seen from a placement: their longitudes ("startAngle", "endAngle"), their
	 * angles ("points", two), the nearer of the two ("source") and the angles along the straight line between them
	 * ("path").
	 */
	public static Context2 buildContext(int width, int height, Placement placement, Placement inverse, Point3 start, Point3 end) {
		Point3 a = local(inverse, start);
		Point3 b = local(inverse, end);
		Point2 first = toAngles(a.x, a.y, a.z);
		Point2 second = toAngles(b.x, b.y, b.z);
		ArrayList<Point2> path = new ArrayList<>();
		for (int i = 0; i <= PATH_STEPS; i++) {
			Point3 p = new Point3();
			p.interpolate(a, b, (double) i / PATH_STEPS);
			path.add(toAngles(p.x, p.y, p.z));
		}
		Context2 context = new Context2();
		context.put("startAngle", first.x);
		context.put("endAngle", second.x);
		context.put("points", new Point2[] {first, second});
		context.put("source", a.distance(new Point3()) <= b.distance(new Point3()) ? start : end);
		context.put("path", path);
		return context;
	}

	/** The pixel bounds (least x, least y, greatest x, greatest y) of points seen from a placement. */
	public static Vec4 computeBounds(int width, int height, Placement placement, Placement inverse, List<Point3> points) {
		Vec4 bounds = new Vec4(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (Point3 point : points) {
			Point3 p = local(inverse, point);
			Point2 pixel = toEquirect(p.x, p.y, p.z, width, height);
			bounds.x = Math.min(bounds.x, pixel.x);
			bounds.y = Math.min(bounds.y, pixel.y);
			bounds.z = Math.max(bounds.z, pixel.x);
			bounds.w = Math.max(bounds.w, pixel.y);
		}
		return bounds;
	}
}
