package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** File copying. */
public final class FileUtil {

	private FileUtil() {
	}

	/** Copies the file into the target folder (taken under root where relative); 0 when done, 1 on failure. */
	public static int copy(String source, String root, String target) {
		Path from = Path.of(source);
		Path folder = Path.of(root).resolve(target);
		try {
			Files.copy(from, folder.resolve(from.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (IOException e) {
			Log.logger.error(Log.stackTraceOf(e));
			return 1;
		}
	}
}
