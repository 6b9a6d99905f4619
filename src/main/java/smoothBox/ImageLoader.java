package smoothBox;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Reads one image file (any format ImageIO reads). */
public class ImageLoader {

	private final Path file;

	private ImageLoader(Path file) {
		this.file = file;
	}

	/** A loader of a file that lies in a source folder. */
	public static ImageLoader load(FileSource source, Path path) {
		return new ImageLoader(source.resolve(path));
	}

	/** A loader of a file of the given kind. */
	public static ImageLoader load(ImageType type, Path path) {
		return new ImageLoader(path);
	}

	/** The image, or null where the file can't be read. */
	public BufferedImage read() {
		try {
			return ImageIO.read(file.toFile());
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}
}
