package smoothBox;

import java.awt.image.BufferedImage;

import org.jogamp.java3d.Texture;

/** An image read for use as a Java3D texture. */
public class TextureData {

	private final BufferedImage image;

	public TextureData(BufferedImage image) {
		this.image = image;
	}

	/** The Java3D texture of the image, or null where there is no image. */
	public Texture toTexture() {
		return image == null ? null : new org.jogamp.java3d.utils.image.TextureLoader(image).getTexture();
	}
}
