package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** A project in a folder the program cannot write to: it opens read only. */
public class ReadOnlyProject extends ProjectDocument {

	public ReadOnlyProject(Path path) {
		super(path);
		readOnly = true;
	}

	/** Whether a folder exists but cannot be written to. */
	public static boolean isReadOnlyPath(Path path) {
		return path != null && Files.exists(path) && !Files.isWritable(path);
	}
}
