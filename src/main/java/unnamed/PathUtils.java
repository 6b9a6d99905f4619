package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Checks on the paths of files. */
public final class PathUtils {

	private PathUtils() {
	}

	/** Whether the file can be imported: it is a readable file with content (an error where it can't be read). */
	public static boolean isImportable(String file) throws IOException {
		Path path = Paths.get(file);
		return Files.isReadable(path) && Files.size(path) > 0;
	}
}
