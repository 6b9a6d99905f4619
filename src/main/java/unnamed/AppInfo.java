package unnamed;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/** The program's name, version and build, read from its manifest (or, in a development run, its properties). */
public final class AppInfo {

	private static String name = "";

	private static String version = "";

	private static String build = "";

	private static String releaseDate = "";

	private AppInfo() {
	}

	/** Reads the build's properties: the first that holds a value wins. */
	public static void loadProperties(Properties... sources) {
		for (Properties source : sources) {
			name = pick(name, source.getProperty("name"));
			version = pick(version, source.getProperty("version"));
			build = pick(build, source.getProperty("build"));
			releaseDate = pick(releaseDate, source.getProperty("date"));
		}
	}

	/** Reads the program's jar manifest. */
	public static void loadManifest(Manifest manifest) {
		if (manifest == null) {
			return;
		}
		Attributes main = manifest.getMainAttributes();
		name = pick(name, main.getValue(Attributes.Name.IMPLEMENTATION_TITLE));
		version = pick(version, main.getValue(Attributes.Name.IMPLEMENTATION_VERSION));
		build = pick(build, main.getValue("Build"));
		releaseDate = pick(releaseDate, main.getValue("Build-Date"));
	}

	private static String pick(String current, String value) {
		return current.isEmpty() && value != null ? value.trim() : current;
	}

	public static String getName() {
		return name;
	}

	public static String getVersion() {
		return version;
	}

	public static String getBuild() {
		return build;
	}

	public static String getReleaseDate() {
		return releaseDate;
	}
}
