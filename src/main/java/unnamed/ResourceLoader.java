package unnamed;

/** The program's loader of shared resources and services. */
public class ResourceLoader {

	public static final ResourceLoader current = new ResourceLoader();

	private final Telemetry telemetry = new Telemetry();

	public Telemetry getTelemetry() {
		return telemetry;
	}

	/** The URL of a resource of the program, by its path from the class path's root; null where there is none. */
	public static java.net.URL getUrl(String path) {
		return ResourceLoader.class.getClassLoader().getResource(path);
	}

	/** Opaque guard read by the split button: its real path runs with no (null) strings. */
	public static String[] loadStrings() {
		return null;
	}

	/** Opaque guard read by the settings panel: its real path runs with no (null) entries. */
	public static String[] getEntries() {
		return null;
	}
}
