package unnamed;

import java.nio.file.Path;

/** Checks on the folders the program offers the user. */
public final class PathChecks {

	private PathChecks() {
	}

	/** Whether a folder can't be offered: none is given, or it is not an existing folder. */
	public static boolean isUnusable(Path dir) {
		return dir == null || !dir.toFile().isDirectory();
	}
}
