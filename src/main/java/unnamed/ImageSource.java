package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/** An image and the file it was read from (null where it was made). */
public class ImageSource {

	private final Path file;

	private final BufferedImage image;

	public ImageSource(Path file, BufferedImage image) {
		this.file = file;
		this.image = image;
	}

	public Path getFile() {
		return file;
	}

	public BufferedImage getImage() {
		return image;
	}
}
