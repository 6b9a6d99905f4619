package unnamed;

import java.awt.Color;

/** Helpers for image data. */
public class ImageFiles {

	/** The alpha (0..255) of a colour. */
	public static int getAlpha(Color color) {
		return color.getAlpha();
	}

	/** The width and height of an image file, read from its header; 0 x 0 where it is no image that can be read. */
	public static java.awt.Dimension readImageSize(java.io.File file) {
		try (javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(file)) {
			java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? java.util.Collections.emptyIterator() : javax.imageio.ImageIO.getImageReaders(in);
			if (readers.hasNext()) {
				javax.imageio.ImageReader reader = readers.next();
				try {
					reader.setInput(in);
					return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
				} finally {
					reader.dispose();
				}
			}
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.describe(e));
		}
		return new java.awt.Dimension(0, 0);
	}

	/** An image scaled to a size, with the given scaling hints (as Image.SCALE_SMOOTH). */
	public static java.awt.image.BufferedImage scale(java.awt.image.BufferedImage image, int width, int height, int hints) {
		int type = image.getType() == java.awt.image.BufferedImage.TYPE_CUSTOM ? java.awt.image.BufferedImage.TYPE_INT_ARGB : image.getType();
		java.awt.image.BufferedImage result = new java.awt.image.BufferedImage(width, height, type);
		java.awt.Graphics2D g = result.createGraphics();
		g.drawImage(image.getScaledInstance(width, height, hints), 0, 0, null);
		g.dispose();
		return result;
	}

	/** Writes an image to a file in a format; false where it could not be written. */
	public static boolean write(java.awt.image.BufferedImage image, java.nio.file.Path path, ImageFormat format) {
		java.awt.image.BufferedImage out = image;
		if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
			out = new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = out.createGraphics();
			g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
			g.dispose();
		}
		try {
			return javax.imageio.ImageIO.write(out, format.getName(), path.toFile());
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
