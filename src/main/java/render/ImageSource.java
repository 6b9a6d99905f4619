package render;

import java.awt.image.BufferedImage;

/** Where a texture's image comes from. */
public interface ImageSource {

	BufferedImage getImage();
}
