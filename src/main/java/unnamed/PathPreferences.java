package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** File name and folder helpers. */
public final class PathPreferences {

	private PathPreferences() {
	}

	/** The path without the extension of its last name. */
	public static String withoutExtension(String path) {
		int dot = path.lastIndexOf('.');
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return dot > separator + 1 ? path.substring(0, dot) : path;
	}

	/** Whether the folder is there, making it (and its parents) first when create is set. */
	public static boolean prepareDir(Path dir, boolean create) {
		if (Files.isDirectory(dir)) {
			return true;
		}
		if (!create) {
			return false;
		}
		try {
			Files.createDirectories(dir);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTraceOf(e));
			return false;
		}
	}
}
