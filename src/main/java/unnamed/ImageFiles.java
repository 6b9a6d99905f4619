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

	/** The image of a file; null where it can't be read. */
	public static java.awt.image.BufferedImage load(String file) {
		try {
			return javax.imageio.ImageIO.read(new java.io.File(file));
		} catch (java.io.IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return null;
		}
	}

	/** The image as one of packed ARGB ints (the same image where it is one). */
	public static java.awt.image.BufferedImage toIntImage(java.awt.image.BufferedImage image) {
		if (image.getType() == java.awt.image.BufferedImage.TYPE_INT_ARGB) {
			return image;
		}
		java.awt.image.BufferedImage result = new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}

	/** Writes the image to the file in the format; false where it can't be written. */
	public static boolean save(java.awt.image.BufferedImage image, String file, ImageFormat format) {
		try {
			return javax.imageio.ImageIO.write(image, format.name(), new java.io.File(file));
		} catch (java.io.IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
	}
}
