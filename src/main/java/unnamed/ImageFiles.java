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

	/** An image scaled to a size, with the given scaling hints (as Image.SCALE_SMOOTH). */
	public static java.awt.image.BufferedImage scale(java.awt.image.BufferedImage image, int width, int height, int hints) {
		int type = image.getType() == java.awt.image.BufferedImage.TYPE_CUSTOM ? java.awt.image.BufferedImage.TYPE_INT_ARGB : image.getType();
		java.awt.image.BufferedImage result = new java.awt.image.BufferedImage(width, height, type);
		java.awt.Graphics2D g = result.createGraphics();
		g.drawImage(image.getScaledInstance(width, height, hints), 0, 0, null);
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

	public static boolean write(java.awt.image.BufferedImage image, java.io.File file, ImageFormat format) {
		return write(image, file.toPath(), format);
	}

	/** Loads the OpenCV library the image tools use (once). */
	public static synchronized void init() {
		nu.pattern.OpenCV.loadLocally();
	}

	/** An image read from a file; null where it cannot be read. */
	public static java.awt.image.BufferedImage readImage(java.io.File file) {
		try {
			return javax.imageio.ImageIO.read(file);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** An image scaled smoothly to a size. */
	public static java.awt.image.BufferedImage scale(java.awt.image.BufferedImage image, int width, int height) {
		return scale(image, width, height, java.awt.Image.SCALE_SMOOTH);
	}

	/** An image scaled to a size, in a colour mode: 0 colour, 1 grey. */
	public static java.awt.image.BufferedImage scaleToType(java.awt.image.BufferedImage image, int width, int height, int colorMode) {
		int type = colorMode == 1 ? java.awt.image.BufferedImage.TYPE_BYTE_GRAY : java.awt.image.BufferedImage.TYPE_INT_RGB;
		java.awt.image.BufferedImage result = new java.awt.image.BufferedImage(width, height, type);
		java.awt.Graphics2D g = result.createGraphics();
		g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return result;
	}

	/** A region of an image, sharing its pixels. */
	public static java.awt.image.BufferedImage crop(java.awt.image.BufferedImage image, int x, int y, int width, int height) {
		return image.getSubimage(x, y, width, height);
	}

	/** A copy of an image with pixels of its own. */
	public static java.awt.image.BufferedImage copy(java.awt.image.BufferedImage image) {
		java.awt.image.BufferedImage result = image.getColorModel() instanceof java.awt.image.IndexColorModel
				? new java.awt.image.BufferedImage(image.getColorModel(), image.getRaster().createCompatibleWritableRaster(image.getWidth(), image.getHeight()), image.isAlphaPremultiplied(), null)
				: new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(), image.getType() == 0 ? java.awt.image.BufferedImage.TYPE_INT_RGB : image.getType());
		result.getRaster().setRect(image.getRaster());
		return result;
	}

	/** The pixel data of a whole image, as its raster hands it out. */
	public static Object rasterData(java.awt.image.BufferedImage image) {
		return image.getRaster().getDataElements(image.getRaster().getMinX(), image.getRaster().getMinY(), image.getWidth(), image.getHeight(), null);
	}

	private static boolean enabled = true;

	/** Whether images are read at all (a settings file may turn them off). */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		ImageFiles.enabled = enabled;
	}

	/** The image at the URL; null where there is none or it can't be read. */
	public static java.awt.image.BufferedImage read(java.net.URL url) {
		if (url == null) {
			return null;
		}
		try {
			return javax.imageio.ImageIO.read(url);
		} catch (java.io.IOException e) {
			Log.logger.warn("Image not read: " + url + " (" + e + ")");
			return null;
		}
	}
}
