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

	/** The size of the tool bars' buttons the user set; 0 where none is set. */
	public static int getButtonSize() {
		return Integer.getInteger("buttonSize", 0);
	}

	public static LocationService getInstance() {
		return instance;
	}

	public static LocationService current() {
		return served;
	}

	/** A path made absolute, with its "." and ".." parts taken out. */
	public static Path normalize(Path path) {
		return path.toAbsolutePath().normalize();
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

	/** The file (jar or class folder) the program runs from. */
	public Path getExecutablePath() {
		try {
			return Path.of(LocationService.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (java.net.URISyntaxException e) {
			return Path.of(System.getProperty("user.dir")).resolve("unnamed");
		}
	}

	/** The folder a project's exports go to: in the project's folder where it has one, else in the data folder. */
	public Path locate(Project2 project) {
		Path folder = project instanceof BaseDocument ? ((BaseDocument) project).getProjectFolder() : null;
		return (folder == null ? getDataDir() : folder).resolve("export");
	}

	/** The folder exports go to where the project's own can't be made: the data folder (made where asked). */
	public Path fallback(Project2 project, boolean create) {
		Path folder = getDataDir().resolve("export");
		if (create) {
			folder.toFile().mkdirs();
		}
		return folder;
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

	/** Keeps the screen's size in the program's settings. */
	public static void save(DisplayState display) {
		if (display != null) {
			Context.getInstance().setSetting("display.width", String.valueOf(display.width));
			Context.getInstance().setSetting("display.height", String.valueOf(display.height));
		}
	}

	public static void saveScale(int scale) {
		Context.getInstance().setSetting("display.scale", String.valueOf(scale));
	}

	/** Keeps where the main window stands in the program's settings. */
	public static void saveLayout(FrameState frame) {
		if (frame != null) {
			Context.getInstance().setSetting("window.bounds",
					frame.bounds.x + "," + frame.bounds.y + "," + frame.bounds.width + "," + frame.bounds.height);
			Context.getInstance().setSetting("window.state", String.valueOf(frame.extendedState));
		}
	}

	public static void saveSize(int width) {
		Context.getInstance().setSetting("window.width", String.valueOf(width));
	}

	public static void saveExtent(int height) {
		Context.getInstance().setSetting("window.height", String.valueOf(height));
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

	/** The value a settings store keeps under a locked key, as text. */
	public static String getLockedValue(Context2 store, String key) {
		return String.valueOf(store.get(key));
	}

	/** Adds the part to the list with its path resolved against the project's folder where it is relative. */
	public static void addResolved(java.util.List<DocumentPart> list, DocumentPart part, Context2 store, Project2 project) {
		Path folder = project == null ? null : project.getDirectory();
		if (folder != null && part.getPath() != null && !part.getPath().isAbsolute()) {
			part.setPath(folder.resolve(part.getPath()));
		}
		list.add(part);
	}

	/** The path a settings store keeps under the key, resolved against the document's folder where it is relative; null where none is kept. */
	public static Path resolvePath(Context2 store, String key, boolean create, BaseDocument document) {
		String value = store.getString(key, null);
		if (value == null || value.isEmpty()) {
			return null;
		}
		Path path = java.nio.file.Paths.get(value);
		if (!path.isAbsolute() && document != null && document.getProjectFolder() != null) {
			path = document.getProjectFolder().resolve(path);
		}
		if (create) {
			path.toFile().mkdirs();
		}
		return path;
	}

	/** The text a settings store keeps for the document (under its name where it has one), else the fallback. */
	public static String resolveForDocument(Context2 store, boolean qualified, BaseDocument document, String fallback) {
		if (document != null && store.containsKey(document.getDisplayName(qualified))) {
			return store.getString(document.getDisplayName(qualified), fallback);
		}
		return fallback;
	}

	/** The text a settings store keeps under the name, its project's name put in for a {0}; null where none is kept. */
	public static String resolveForProject(Context2 store, boolean format, Project2 project, String name) {
		String value = store.getString(name, null);
		if (value != null && format && project != null) {
			value = java.text.MessageFormat.format(value, project.getName());
		}
		return value;
	}

	/** The default view movement values the bindings settings start from. */
	public static double getDefaultRate() {
		return 1.0;
	}

	public static double getDefaultFactor() {
		return 1.0;
	}

	public static int getDefaultGain() {
		return 5;
	}

	public static int getDefaultDistance() {
		return 5;
	}

	public static int getDefaultScale() {
		return 5;
	}

	public static int getDefaultLinkSpeed() {
		return 5;
	}

	/** The name of the user running the program: their login name. */
	public String getUserName() {
		return System.getProperty("user.name");
	}

	/** The folder validated documents are kept in (the setting validationPath); the data folder's "validation" where none is set. */
	public Path getValidationRepository() {
		return Path.of(Context.getInstance().getSetting("validationPath", getDataDir().resolve("validation").toString()));
	}

	/** The folder of the validation repository that a shared folder's validated documents go to: the one of its name. */
	public String resolvePath(String sharedFolder, boolean create) {
		Path folder = getValidationRepository().resolve(Path.of(sharedFolder).getFileName().toString());
		if (create) {
			folder.toFile().mkdirs();
		}
		return folder.toString();
	}
}
