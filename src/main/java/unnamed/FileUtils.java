package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Loads the program's documents from their files. */
public final class FileUtils {

	private FileUtils() {
	}

	/** The document of the type that a file holds (a relative path is taken under the default folder); null where it cannot be read. */
	public static <T> T load(Path file, Class<T> type, Path defaultDir) {
		Path path = file.isAbsolute() ? file : defaultDir.resolve(file);
		if (!Files.exists(path)) {
			return null;
		}
		try {
			return type.getConstructor(Path.class).newInstance(path);
		} catch (ReflectiveOperationException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}
}
