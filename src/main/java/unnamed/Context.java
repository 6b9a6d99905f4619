package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/** The program's folders, settings, project registry and open project. */
public class Context extends LocationService {

	private static final String SETTINGS_FILE = "settings.properties";

	private static final Context instance = new Context();

	private final Properties settings = new Properties();

	private final Map<String, Object> values = new HashMap<>();

	private boolean firstRun;

	private ProfileStore license;

	private Class<?> mainClass;

	private String projectRoot;

	private Project3 project;

	private Path output;

	private FileRegistry2 registry;

	private Context() {
		load();
	}

	private static final ViewState viewState = new ViewState();

	/** How the program's views show values. */
	public static ViewState getViewState() {
		return viewState;
	}

	public static Context getInstance() {
		return instance;
	}

	/** The language the user chose, else the machine's. */
	public static String getLanguage() {
		return instance.settings.getProperty("language", Locale.getDefault().getLanguage());
	}

	String languageSetting() {
		return settings.getProperty("language");
	}

	void setLanguage(String language) {
		settings.setProperty("language", language);
		save();
	}

	public static boolean exists(Path path) {
		return path != null && Files.exists(path);
	}

	public Path getConfigDir() {
		return LocationService.getInstance().getConfigDir();
	}

	/** The folder the program is installed in, ending with a separator. */
	public String getInstallDir() {
		return RuntimeInfo.installDir() + File.separator;
	}

	/** The folder of the program's diagnostics, lock and output files. */
	public Path getOutputDir() {
		return getConfigDir().resolve("output");
	}

	/** The folder the administrator keeps the licences in, where one is set; null where none is. */
	public Path getLicenseDir() {
		String dir = settings.getProperty("licenseDir");
		return Checks.isBlank(dir) ? null : Path.of(dir);
	}

	public String getRegistryPath() {
		return getConfigDir().resolve("registry.xml").toString();
	}

	public String getProjectName() {
		return AppInfo.getName();
	}

	public String getVersion() {
		return AppInfo.getVersion();
	}

	/** The name of the user the program runs for. */
	public String getName() {
		return System.getProperty("user.name");
	}

	public String getTheme() {
		return settings.getProperty("theme", LookAndFeelManager.getSelectedTheme());
	}

	public String getNoticeA() {
		return "The licence folder set by the administrator cannot be reached.";
	}

	public String getNoticeB() {
		return "Licence folder";
	}

	public void setFileValue(Path path, String key) {
		values.put(key, path);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	/** Reads the settings file; a run without one is the first run. */
	public void load() {
		Path file = getConfigDir().resolve(SETTINGS_FILE);
		settings.clear();
		firstRun = !Files.exists(file);
		if (firstRun) {
			return;
		}
		try (InputStream in = Files.newInputStream(file)) {
			settings.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	/** Creates the program's folders. */
	public void init() {
		try {
			Files.createDirectories(getOutputDir());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Takes the open project's folder into the settings. */
	public void sync() {
		if (projectRoot != null) {
			settings.setProperty("projectRoot", projectRoot);
		}
	}

	/** Writes the settings file. */
	public void save() {
		try {
			Files.createDirectories(getConfigDir());
			try (OutputStream out = Files.newOutputStream(getConfigDir().resolve(SETTINGS_FILE))) {
				settings.store(out, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public void setLicense(ProfileStore license) {
		this.license = license;
	}

	public void setMainClass(Class<?> mainClass) {
		this.mainClass = mainClass;
	}

	public void setProjectRoot(String projectRoot) {
		this.projectRoot = projectRoot;
	}

	public boolean isLoaded() {
		return project != null;
	}

	public void loadProject(Project3 project) {
		this.project = project;
	}

	public void setProject(Project3 project) {
		this.project = project;
	}

	public void setOutput(Path output) {
		this.output = output;
	}

	public void setRegistry(FileRegistry2 registry) {
		this.registry = registry;
	}

	/** Whether the program packs its output for each project it opens. */
	public boolean isOutputEnabled() {
		return Boolean.parseBoolean(settings.getProperty("output"));
	}

	public String getOutputName() {
		return settings.getProperty("outputName", "output.zip");
	}

	public String getOutputPath(ProjectDocument document) {
		return resolveOutput(document, false).toString();
	}

	/** The project's folder in the output folder (its temporary one where asked). */
	public Path resolveOutput(ProjectDocument document, boolean temporary) {
		Path dir = getOutputDir().resolve(document.getTitle());
		return temporary ? dir.resolve("tmp") : dir;
	}

	/** The file that marks an instance of the program working on the open project. */
	public Path getInstancePath(boolean temporary) {
		return getOutputDir().resolve(temporary ? "instance.tmp" : "instance");
	}

	/** Keeps the theme in the settings, which are written when the context is saved. */
	void setTheme(String theme) {
		settings.setProperty("theme", theme);
	}

	/** The open project; null where none is open. */
	public Project3 getProject() {
		return project;
	}

	public static Context current() {
		return instance;
	}

	/** A name made fit for a file name: letters, digits, '.', '_' and '-' kept, the rest as '_'. */
	public static String normalizeName(String name) {
		return name == null ? "" : name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** The settings profile in use: the program keeps one, this context. */
	public Context getProfile() {
		return this;
	}

	public boolean isVerbose() {
		return Features.isVerbose();
	}

	public Path getDataDirectory() {
		return getDataDir();
	}

	/** The folder the project registry files are kept in. */
	public Path defaultDirectory() {
		return Path.of(getRegistryPath()).getParent();
	}

	/** The folder of the open project, where one is set; empty where none is. */
	public String getSourcePath() {
		return projectRoot == null ? "" : projectRoot;
	}

	/** A project's main registry value: the name it is shown under (qualified: with its kind). */
	public String getPrimary(ProjectDocument document, boolean qualified) {
		return document == null ? getName() : document.getDisplayName(qualified);
	}

	/** A project's second registry value: where it is, as its state tells. */
	public String getSecondary(ProjectDocument document) {
		return document == null ? "" : document.getLocation();
	}

	public Path getPath(ProjectDocument document) {
		return document == null ? null : document.getProjectPath();
	}

	/** The file a local save of a project leaves behind from a portable (site) install, which it checks. */
	public static String getCleanupFileName() {
		return PackageKind.SITE_MYP.getFileName();
	}

	/** After a portable save, removes the temporary instance file the program keeps in its output folder. */
	public static void cleanupPortable() {
		try {
			Files.deleteIfExists(instance.getInstancePath(true));
		} catch (IOException e) {
			Log.logger.warn(Log.describe(e));
		}
	}

	private final PointCloudImporter importer = new PointCloudImporter();

	/** The importer of point-cloud files into the project's model. */
	public PointCloudImporter getImporter() {
		return importer;
	}

	/** Whether the memory a station view needs (a quarter of the heap) is free. */
	public MemoryAdapter getMemory() {
		return new MemoryAdapter(Runtime.getRuntime().maxMemory() / 4);
	}

	/** The program's licence; null where none is set. */
	public ProfileStore getLicense() {
		return license;
	}

	/** The program's licence: the one set, else the standard kind's, which holds no key yet. */
	public ProfileStore getSoftwareInfo() {
		return license != null ? license : new ProfileStore(this, ProfileKind.MYSURVEYAPPLICATION);
	}

	/** Whether the settings ask for the licence dialog at every licence check. */
	public boolean isLicenseCheckForced() {
		return Boolean.parseBoolean(settings.getProperty("licenseCheckForced"));
	}

	/** The folder the program's licence files are kept in: the administrator's, where set, else its own. */
	public Path getLicenseDirectory() {
		Path dir = getLicenseDir();
		return dir != null ? dir : AppPaths.defaultPath;
	}

	/** The prefix of the names of the program's licence files. */
	public String getLicenseFilePrefix() {
		return normalizeName(getProjectName()).toLowerCase(Locale.ROOT);
	}

	/** A program setting; the default where it is not set. */
	public String getSetting(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue);
	}

	public void setSetting(String key, String value) {
		settings.setProperty(key, value);
	}

	/** The folder a project is kept in; the output folder for a project kept in none. */
	public Path getProjectDirectory(Project2 project) {
		Path dir = project instanceof BaseDocument document ? document.getProjectPath() : null;
		return dir != null ? dir : getOutputDir();
	}
}
