package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** The file a layer's image or scan is read from. */
public class DataSource {

	private final Path path;
	private boolean active;

	public DataSource(Path path) {
		this.path = path;
	}

	/** The file, or null where it is needed to exist and does not. */
	public Path resolve(boolean mustExist) {
		if (path == null || (mustExist && !Files.isRegularFile(path))) {
			return null;
		}
		return path;
	}

	public boolean isActive() {
		return active;
	}

	/** Marks the source as in use by a view (a used source is not released). */
	public void setActive(boolean active) {
		this.active = active;
	}
}
