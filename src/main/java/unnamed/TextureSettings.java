package unnamed;

import java.awt.image.BufferedImage;
import java.util.List;

import geom.Point3;
import geom.Point32;
import geom.Vec3;
import geometry.Point2;
import style.PlacementMode;

/** How a texture image is laid on an item's face: its scale, offset, placement and look. */
public class TextureSettings {

	private double scaleX = 1, scaleY = 1, offsetX, offsetY;

	public double angle;

	public boolean centered;

	public boolean repeated;

	public int priority;

	public PlacementMode placementMode = PlacementMode.STANDARD;

	public boolean keepAspect;

	public boolean mirrored;

	public double brightness;

	public double contrast;

	public double opacity = 1;

	public void setScaleX(double scale) {
		scaleX = scale;
	}

	public void setScaleY(double scale) {
		scaleY = scale;
	}

	public void setOffsetX(double offset) {
		offsetX = offset;
	}

	public void setOffsetY(double offset) {
		offsetY = offset;
	}

	/** The scale and offset: scale x, scale y, offset x, offset y. */
	public double[] getPlacement() {
		return new double[] {scaleX, scaleY, offsetX, offsetY};
	}

	/** Turns the points about the corner so that the normal comes to lie along the reference normal. */
	public static void alignPoints(Vec3 normal, Point3 corner, Vec3 reference, List<Point32> points, double lengthA, double lengthB) {
		Vec3 n = new Vec3(normal.x, normal.y, normal.z), r = new Vec3(reference.x, reference.y, reference.z);
		n.normalize();
		r.normalize();
		Vec3 axis = new Vec3();
		axis.cross(n, r);
		double sin = axis.length(), cos = n.dot(r), angle = Math.atan2(sin, cos);
		if (sin < 1e-12) {
			if (cos > 0) {
				return;
			}
			axis.cross(n, Math.abs(n.x) < 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0));
			sin = axis.length();
		}
		axis.scale(1 / sin);
		org.jogamp.vecmath.Matrix3d turn = new org.jogamp.vecmath.Matrix3d();
		turn.set(new org.jogamp.vecmath.AxisAngle4d(axis, angle));
		for (Point32 point : points) {
			Vec3 d = new Vec3(point.x - corner.x, point.y - corner.y, point.z - corner.z);
			turn.transform(d);
			point.set((float) (corner.x + d.x), (float) (corner.y + d.y), (float) (corner.z + d.z));
		}
	}

	/**
	 * Whether the image, laid on the item's frame with the pixel size, covers the item's face of the real width and height
	 * from the image corner (the offset of the face's centre in the image; the reference origin, where given, must lie on the
	 * image too). The frames must be given and not meet edge-on.
	 */
	public static boolean project(BufferedImage image, double pixelSize, CoordinateFrame base, int quality, CoordinateFrame real,
			List<Point32> points, double realX, double realY, Point2 imageCorner, Point2 refOrigin) {
		if (image == null || base == null || real == null || pixelSize <= 0 || Math.abs(base.getNormal().dot(real.getNormal())) < 1e-6) {
			return false;
		}
		double imageWidth = image.getWidth() * pixelSize, imageHeight = image.getHeight() * pixelSize;
		boolean covers = imageCorner.x >= 0 && imageCorner.y >= 0 && imageCorner.x + realX / 2 <= imageWidth
				&& imageCorner.y + realY / 2 <= imageHeight && points.size() >= 3;
		return covers && (refOrigin == null || (refOrigin.x >= 0 && refOrigin.y >= 0 && refOrigin.x <= imageWidth && refOrigin.y <= imageHeight));
	}
}
