package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Finds a document's images by name in its folder: the file itself, in a folder of that name, as a texture, or with a suffix. */
public class Location {

	private final Path folder;

	public Location(Path folder) {
		this.folder = folder;
	}

	/** The image of the name in the folder (any case where not exact); null where there is none. */
	public ImageWriter locate(String name, boolean exact) {
		File[] files = folder == null || name == null ? null : folder.toFile().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && (exact ? file.getName().equals(name) : file.getName().equalsIgnoreCase(name))) {
					return ImageWriter.of(file.toPath(), null);
				}
			}
		}
		return null;
	}

	/** The image of the name in a sub-folder of the folder; null where there is none. */
	public ImageWriter locateDirectory(String name) {
		File[] dirs = folder == null ? null : folder.toFile().listFiles(File::isDirectory);
		if (dirs != null) {
			for (File dir : dirs) {
				ImageWriter image = new Location(dir.toPath()).locate(name, true);
				if (image != null) {
					return image;
				}
			}
		}
		return null;
	}

	/** The image of the name without its extension, as a texture of another type; null where there is none. */
	public ImageWriter locateTexture(String name) {
		if (name == null || name.lastIndexOf('.') <= 0) {
			return null;
		}
		String base = name.substring(0, name.lastIndexOf('.'));
		for (String ext : javax.imageio.ImageIO.getReaderFileSuffixes()) {
			ImageWriter image = locate(base + "." + ext, false);
			if (image != null) {
				return image;
			}
		}
		return null;
	}

	/** The image of the name with the suffix added; null where there is none. */
	public ImageWriter locateWithSuffix(String name, String suffix) {
		return suffix == null || suffix.isEmpty() ? null : locate(name + suffix, true);
	}
}
