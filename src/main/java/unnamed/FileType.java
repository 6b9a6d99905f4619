package unnamed;

import java.nio.file.Path;
import java.util.Locale;

/** The kinds of files tasks read, by extension. */
public enum FileType {
	CSV;

	public boolean matches(Path path) {
		return path != null && path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith("." + name().toLowerCase(Locale.ROOT));
	}
}
