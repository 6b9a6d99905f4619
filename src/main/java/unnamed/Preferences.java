package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The program's standard folders and how it finds the files of a kind in a folder. */
public final class Preferences {

	/** The folder of the program's logs. */
	public static final Path LOG_DIR = LocationService.getInstance().getConfigDir().resolve("logs");

	/** The folder projects are looked for in first: the user's home. */
	public static final Path PATH = Path.of(System.getProperty("user.home"));

	/** The path of no file: the empty path. */
	public static final Path EMPTY_PATH = Path.of("");

	private Preferences() {
	}

	/** The files of a folder (and, where recursive, of its subfolders) whose names end with the filter's extension. */
	public static List<File> findFiles(File folder, FileFilter2 filter, boolean recursive) {
		List<File> result = new ArrayList<>();
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return result;
		}
		String extension = filter.getExtension().toLowerCase();
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					result.addAll(findFiles(file, filter, true));
				}
			} else if (file.getName().toLowerCase().endsWith(extension)) {
				result.add(file);
			}
		}
		return result;
	}

	/** Whether the program goes on to its next part after it shows its web page (the setting webNext; off by default). */
	public static boolean isEnabled() {
		return Boolean.parseBoolean(Context.getInstance().getSetting("webNext", "false"));
	}

	/** The name without the extension (the text from the last separator on). */
	public static String stripExtension(String name, String separator) {
		int at = separator.isEmpty() ? -1 : name.lastIndexOf(separator);
		return at < 0 ? name : name.substring(0, at);
	}

	/** Creates a folder with its parents where it is missing. */
	public static void ensureDirectory(Path dir) {
		if (dir != null && !dir.toFile().isDirectory() && !dir.toFile().mkdirs()) {
			Log.logger.warn("cannot create " + dir);
		}
	}
}
