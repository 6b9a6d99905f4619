package unnamed;

import java.awt.image.BufferedImage;

/** An image put into a scene. */
public class ImageLayer {

	private final BufferedImage image;

	public ImageLayer(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}
}
