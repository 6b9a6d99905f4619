package unnamed;

import java.nio.file.Path;

/** The program's default folders. */
public final class AppPaths {

	/** The folder the program keeps its licence files in where no other is set. */
	public static final Path defaultPath = LocationService.getInstance().getConfigDir().resolve("licenses");

	private AppPaths() {
	}
}
