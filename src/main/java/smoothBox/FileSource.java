package smoothBox;

import java.nio.file.Path;

/** A folder that image files are read from, relative paths resolved against it. */
public class FileSource {

	private final Path folder;

	public FileSource(Path folder) {
		this.folder = folder;
	}

	/** The file a path names: relative paths lie in the folder. */
	public Path resolve(Path path) {
		return folder == null || path.isAbsolute() ? path : folder.resolve(path);
	}
}
