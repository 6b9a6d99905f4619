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

	/** The path that names nothing. */
	public static final Path EMPTY_PATH = Path.of("");

	/** Whether a folder may be written into: it is missing (and can be made) or a folder that can be written. */
	public static boolean isUsable(Path dir) {
		return dir != null && (!dir.toFile().exists() ? true : dir.toFile().isDirectory() && dir.toFile().canWrite());
	}

	/** Whether a target folder is there to be written into, made where missing and asked. */
	public static boolean checkTarget(Path dir, boolean create) {
		if (create && !dir.toFile().exists()) {
			dir.toFile().mkdirs();
		}
		return dir.toFile().isDirectory() && dir.toFile().canWrite();
	}

	/** A file's extension (without its dot); "" where it has none. */
	public static String extensionOf(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? "" : name.substring(dot + 1);
	}

	/** The file without the extension of its name. */
	public static File stripExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? file : new File(file.getParentFile(), name.substring(0, dot));
	}

	/** A name made fit for a file name. */
	public static String normalizeName(String name) {
		return Context.normalizeName(name);
	}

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

	/** The file with an absolute, normalized path. */
	public static File normalize(File file) {
		return file.toPath().toAbsolutePath().normalize().toFile();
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
