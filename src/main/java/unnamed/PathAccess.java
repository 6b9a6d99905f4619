package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Whether the program may work on a file or folder. */
public final class PathAccess {

	private PathAccess() {
	}

	/** True where the path exists and can be read, and, if it is a folder, entered. */
	public static boolean isAccessible(Path path) {
		return path != null && Files.isReadable(path) && (!Files.isDirectory(path) || Files.isExecutable(path));
	}
}
