package unnamed;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

/** Where the program keeps its files, and the settings it keeps per patch mode. */
public class LocationService extends SettingsStore {

	private static final LocationService instance = new LocationService();

	/** The location the program is served from, when it runs as a server; null when local. */
	private static LocationService served;

	private final Map<PatchMode, ShapeStyle> patchSettings = new EnumMap<>(PatchMode.class);

	private String host;

	private int port;

	public static LocationService getInstance() {
		return instance;
	}

	public static LocationService current() {
		return served;
	}

	/** The folder the program's data is kept in, as text. */
	public static String getDirectory() {
		return instance.getDataDir().toString();
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/** The folder of the user's settings. */
	public Path getConfigDir() {
		return Path.of(System.getProperty("user.home"), ".unnamed");
	}

	/** The folder of the program's data. */
	public Path getDataDir() {
		return getConfigDir().resolve("data");
	}

	/** The folder of the program's configuration files. */
	public Path getConfigPath() {
		return getConfigDir();
	}

	/** The patch settings in force for a mode: the last applied, else the mode's defaults. */
	public ShapeStyle getPatchSettings(PatchMode mode) {
		return patchSettings.computeIfAbsent(mode, ShapeStyle::new);
	}

	public void setPatchSettings(PatchMode mode, ShapeStyle style) {
		patchSettings.put(mode, new ShapeStyle(style));
	}

	/** The language the user chose; null where none is chosen yet. */
	public static String getLanguageSetting() {
		return Context.getInstance().languageSetting();
	}

	public static void setLanguageSetting(String language) {
		Context.getInstance().setLanguage(language);
	}

	/** Keeps the theme the user chose in the program's settings. */
	public static void saveTheme(String theme) {
		Context.getInstance().setTheme(theme);
	}

	/** This machine's full DNS name; null where it cannot be told. */
	public String getDnsName() {
		try {
			return java.net.InetAddress.getLocalHost().getCanonicalHostName();
		} catch (java.net.UnknownHostException e) {
			Log.logger.warn(Log.describe(e));
			return null;
		}
	}

	/** The folder the program's pages are found in (the setting baseDir), by default the folder it runs from. */
	public String getBaseDirectory() {
		return Context.getInstance().getSetting("baseDir", RuntimeInfo.installDir().toString());
	}
}
