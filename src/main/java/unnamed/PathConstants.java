package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Conversions between file paths and the program's resource paths. */
public final class PathConstants {

	private PathConstants() {
	}

	/** A relative path as a class-path resource name ('/' separated). */
	public static String toResourcePath(Path path) {
		StringBuilder name = new StringBuilder();
		for (Path part : path) {
			if (name.length() > 0) {
				name.append('/');
			}
			name.append(part);
		}
		return name.toString();
	}

	/** Creates a folder and its parents where missing. */
	public static void ensureDirectory(Path folder) throws IOException {
		Files.createDirectories(folder);
	}

	public static String readString(Path path) throws IOException {
		return Files.readString(path);
	}

	/** Creates a file, and its folder, where missing; false where it can't be created. */
	public static boolean ensureExists(File file) {
		try {
			Files.createDirectories(file.toPath().toAbsolutePath().getParent());
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Whether a file's name makes a valid path on this system. */
	public static boolean isValidPath(File file) {
		try {
			file.toPath();
			return true;
		} catch (java.nio.file.InvalidPathException e) {
			return false;
		}
	}

	/** Writes the text to the file, making its folders first where asked; false where it is not written. */
	public static boolean write(Path path, String text, boolean makeFolders) {
		try {
			if (makeFolders && path.getParent() != null) {
				Files.createDirectories(path.getParent());
			}
			Files.writeString(path, text);
			return true;
		} catch (IOException e) {
			Log.logger.error("Not written: " + path + " (" + e + ")");
			return false;
		}
	}
}
