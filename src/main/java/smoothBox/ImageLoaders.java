package smoothBox;

import java.nio.file.Path;

import unnamed.ImageFiles;
import unnamed.ImageSource;

/** Reads the images of files. */
public class ImageLoaders {

	/** The reader of image files. */
	public static final ImageLoaders reader = new ImageLoaders();

	/** The image of a file; its image is null where the file can't be read. */
	public ImageSource load(Path file) {
		return new ImageSource(file, ImageFiles.readImage(file.toFile()));
	}
}
