package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geom.Point2;
import geom.Point32;

/** Traces outlines in images laid on a frame: the image's centre on the frame's origin, its pixels of the given size. */
public final class ImageTracer {

	private ImageTracer() {
	}

	private static boolean dark(BufferedImage image, int x, int y, int threshold) {
		int rgb = image.getRGB(x, y);
		int grey = (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / 3;
		return grey < threshold;
	}

	private static Point32 onFrame(BufferedImage image, double scale, CoordinateFrame frame, double px, double py) {
		return new Point32(frame.toWorld((px - image.getWidth() / 2.0) * scale, (image.getHeight() / 2.0 - py) * scale, 0));
	}

	/**
	 * The first dark pixels met on each row of the window of the corner's size about the image's centre, scanned from its
	 * left side: the left edge of the outline, on the frame.
	 */
	public static List<Point32> traceOutline(BufferedImage image, double scale, CoordinateFrame frame, int threshold, Object mask,
			Point2 corner, Object options) {
		List<Point32> outline = new ArrayList<>();
		int halfW = (int) Math.min(image.getWidth() / 2.0, corner.x / 2 / scale), halfH = (int) Math.min(image.getHeight() / 2.0, corner.y / 2 / scale);
		int cx = image.getWidth() / 2, cy = image.getHeight() / 2;
		for (int y = cy - halfH; y < cy + halfH; y++) {
			for (int x = cx - halfW; x < cx + halfW; x++) {
				if (dark(image, x, y, threshold)) {
					outline.add(onFrame(image, scale, frame, x, y));
					break;
				}
			}
		}
		return outline;
	}

	/** The first dark pixels met on each row from the point (x, y of the frame) towards the image's centre line. */
	public static List<Point32> traceOutlineFrom(BufferedImage image, double scale, CoordinateFrame frame, int threshold, Object mask,
			double x, double y) {
		List<Point32> outline = new ArrayList<>();
		int startX = (int) Math.max(0, Math.min(image.getWidth() - 1, image.getWidth() / 2.0 + x / scale));
		for (int row = 0; row < image.getHeight(); row++) {
			for (int column = startX; column >= image.getWidth() / 2; column--) {
				if (dark(image, column, row, threshold)) {
					outline.add(onFrame(image, scale, frame, column, row));
					break;
				}
			}
		}
		return outline;
	}
}
