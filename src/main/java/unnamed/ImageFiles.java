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
}
