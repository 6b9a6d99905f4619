package smoothBox;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geom.Point2;
import geom.Point3;
import geom.Vec3;
import unnamed.Log;
import unnamed.Projections;
import unnamed.Sample;

/** Samples an equirectangular image (a panorama) by direction: its colours, and with a depth image, its points. */
public class SamplingScheme {

	private final BufferedImage image;

	private final SamplingMode mode;

	private SamplingScheme(BufferedImage image, SamplingMode mode) {
		this.image = image;
		this.mode = mode;
	}

	/** A scheme on an image; null where there is no image. */
	public static SamplingScheme of(BufferedImage image, SamplingMode mode) {
		return image == null ? null : new SamplingScheme(image, mode);
	}

	/** The scheme on the image scaled to a width (its height kept in proportion); a narrower image is kept where not enlarged. */
	public SamplingScheme scaled(int width, boolean enlarge) {
		if (image.getWidth() <= width && !enlarge) {
			return this;
		}
		int height = Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D graphics = result.createGraphics();
		try {
			graphics.drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		} finally {
			graphics.dispose();
		}
		return new SamplingScheme(result, mode);
	}

	public BufferedImage toImage() {
		return image;
	}

	/**
	 * The samples of points: each point's direction is looked up in the depth image (its grey value is the distance,
	 * in metres per level) and in this scheme's image (the colour); the sample lies at that distance along the
	 * direction. Each point is sampled again at the pixels around it, as far as the jitter; where wrapped, the
	 * image's left and right edges meet. The filters (where given) keep the samples they accept.
	 */
	public List<Sample> sample(BufferedImage depthImage, int kernelWidth, java.util.function.Predicate<Sample> filter,
			java.util.function.Predicate<Point3> pointFilter, List<Point3> points, int jitter, boolean wrap, String label,
			java.util.function.Consumer<Sample> listener) {
		List<Sample> samples = new ArrayList<>();
		int width = image.getWidth();
		int height = image.getHeight();
		for (Point3 point : points) {
			if (pointFilter != null && !pointFilter.test(point)) {
				continue;
			}
			Point2 pixel = Projections.toEquirect(point.x, point.y, point.z, width, height);
			for (int dx = -jitter; dx <= jitter; dx++) {
				for (int dy = -jitter; dy <= jitter; dy++) {
					int x = (int) pixel.x + dx;
					int y = Math.max(0, Math.min(height - 1, (int) pixel.y + dy));
					if (wrap) {
						x = Math.floorMod(x, width);
					} else if (x < 0 || x >= width) {
						continue;
					}
					Vec3 direction = new Vec3(point.x, point.y, point.z);
					direction.normalize();
					Color depth = Projections.sampleColor(direction, depthImage, kernelWidth, null);
					double distance = (depth.getRed() + depth.getGreen() + depth.getBlue()) / 3.0;
					Sample sample = new unnamed.SamplePoint(distance * direction.x, distance * direction.y, distance * direction.z, image.getRGB(x, y));
					if (filter == null || filter.test(sample)) {
						samples.add(sample);
						if (listener != null) {
							listener.accept(sample);
						}
					}
				}
			}
		}
		Log.logger.debug(label + samples.size());
		return samples;
	}
}
