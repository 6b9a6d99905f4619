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

	private String projectName = "";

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

	/** The folder a document's output is written to (under the program's output folder), created where asked. */
	public Path getOutputDirectory(BaseDocument document, boolean create) throws java.io.IOException {
		Path dir = getOutputDir().resolve(document.getName() == null ? "" : document.getName());
		if (create) {
			java.nio.file.Files.createDirectories(dir);
		}
		return dir;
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
		if (project instanceof BaseDocument document) {
			document.load(false, false, false, null, 0);
		}
	}

	public void setProject(Project3 project) {
		this.project = project;
	}

	public void setOutput(Path output) {
		this.output = output;
	}

	/** The registry of the user's projects: the one set, else the one of the registry path, loaded. */
	public FileRegistry2 getRegistry() {
		if (registry == null) {
			registry = new FileRegistry2(getRegistryPath(), getProjectName());
			registry.loadProject(this);
		}
		return registry;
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
		Path dir = getOutputDir().resolve(document.getTitle() != null ? document.getTitle() : document.getName());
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

	// The folders of a project, and how positions are shown.

	/** The project's folder in the output folder (its temporary one where asked). */
	public Path getOutputPath(Project2 project, boolean temporary) {
		return project instanceof ProjectDocument ? resolveOutput((ProjectDocument) project, temporary) : getProjectDirectory(project);
	}

	/** The type of component positions are given in: the program's default one. */
	public ComponentType getComponentType() {
		return App.getInstance().getDefaultComponentType();
	}

	/** A position as it is shown: in the project's frame, the frame of the settings' type. */
	public geom.Point3 toDisplayPosition(double x, double y, double z, Settings2 settings) {
		return new geom.Point3(x, y, z);
	}

	/** A program setting; the default where it is not set. */
	public String getSetting(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue);
	}

	public void setSetting(String key, String value) {
		settings.setProperty(key, value);
	}

	/** The Java the program runs on: its version and vendor. */
	public String getRuntimeInfo() {
		return System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
	}

	/** The context the settings derive from: the program keeps one, this context. */
	public Context getBaseContext() {
		return this;
	}

	public ProfileStore getProfileStore() {
		return getLicense();
	}

	/** The name a new project is given first: the last one set. */
	public String getDefaultName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/** Whether the settings keep the project's name from being changed. */
	public boolean isNameLocked() {
		return Boolean.parseBoolean(settings.getProperty("nameLocked"));
	}

	/** Whether the settings keep the project where it is. */
	public boolean isLocationFixed() {
		return Boolean.parseBoolean(settings.getProperty("locationFixed"));
	}

	/** Whether a folder that holds files is written into only once the user agrees. */
	public boolean isOverwriteCheckEnabled() {
		return Boolean.parseBoolean(settings.getProperty("overwriteCheck", "true"));
	}

	/** Whether a project is kept as its project file (rather than as its folder). */
	public boolean usesProjectFile(ProjectDocument document) {
		return document != null && document.hasProjectFile() && document.getProjectFile().isFile();
	}

	/** The folder new projects are made in (the setting projectsDir), by default the projects folder of the data. */
	public Path getStorageRoot() {
		String dir = settings.getProperty("projectsDir");
		return Checks.isBlank(dir) ? getDataDir().resolve("projects") : Path.of(dir);
	}

	/** The name projects are stored under: the project's name. */
	public String getStorageName() {
		return projectName;
	}

	/** Where a project of the name is stored (its temporary place where asked); a name that is a full path stays. */
	public Path resolvePath(ProjectDocument document, boolean temporary, String name) {
		Path root = temporary ? getStorageRoot().resolve("tmp") : getStorageRoot();
		return root.resolve(name);
	}

	/** The name of the folder a new project is made in: the project's name. */
	public String getDefaultTargetName() {
		return projectName;
	}

	public void setTargetName(String targetName) {
		settings.setProperty("targetName", targetName);
	}

	/** Takes the open project's folder into the settings before they are written. */
	public void prepareSave() {
		sync();
		save();
	}

	/** The row size the project chooser shows its rows in. */
	public String getMode() {
		return settings.getProperty("chooserMode", "");
	}

	public void setMode(String mode) {
		settings.setProperty("chooserMode", mode);
	}

	/** The folder the project chooser shows for a project: the one kept for it, else the project's. */
	public String getPathText(Project2 project) {
		String path = String.valueOf(getDefaultPath(project));
		return settings.getProperty("chooserPath." + path, path);
	}

	/** Keeps the project chooser's folder for the project (the project's), and writes the settings. */
	public void saveProject(Project2 project) {
		String path = String.valueOf(getDefaultPath(project));
		settings.setProperty("chooserPath." + path, path);
		save();
	}

	/** The folder of a project (of a project document); the user's home for another. */
	public Path getDefaultPath(Project2 project) {
		return project instanceof BaseDocument && ((BaseDocument) project).getProjectPath() != null
				? ((BaseDocument) project).getProjectPath() : Preferences.PATH;
	}

	/** The folder a project is kept in; the output folder for a project kept in none. */
	public Path getProjectDirectory(Project2 project) {
		Path dir = project instanceof BaseDocument document ? document.getProjectPath() : null;
		return dir != null ? dir : getOutputDir();
	}

	/** The project folder the user set in place of the project's own; the project's folder where none is set. */
	public String getPath(Project2 project) {
		return settings.getProperty("path", getProjectDirectory(project).toString());
	}

	public void setPath(String path) {
		settings.setProperty("path", path);
	}

	/** Whether the project folder the user set is used in place of the project's own. */
	public boolean isOverride() {
		return Boolean.parseBoolean(settings.getProperty("override"));
	}

	public void setOverride(String override) {
		settings.setProperty("override", override);
	}

	/** The folder the project's data is kept in; the program's data folder where none is set. */
	public Path getDataPath(Project2 project) {
		return Path.of(settings.getProperty("dataPath", getDataDir().toString()));
	}

	public void setDataPath(String path) {
		settings.setProperty("dataPath", path);
	}

	/** The folder shared with others; the program's data folder where none is set. */
	public Path getSharingPath() {
		return Path.of(settings.getProperty("sharingPath", getDataDir().toString()));
	}

	public void setSharingPath(String path) {
		settings.setProperty("sharingPath", path);
	}

	/** The second shared folder, which the main window takes in; the program's data folder where none is set. */
	public Path getSecondPath() {
		return Path.of(settings.getProperty("secondPath", getDataDir().toString()));
	}

	public void setSecondPath(String path) {
		settings.setProperty("secondPath", path);
	}

	public String getBookmark() {
		return settings.getProperty("bookmark", "");
	}

	public void setBookmark(String bookmark) {
		settings.setProperty("bookmark", bookmark);
	}

	public boolean isBookmarkEnabled() {
		return Boolean.parseBoolean(settings.getProperty("bookmarkEnabled"));
	}

	public void setBookmarkEnabled(String enabled) {
		settings.setProperty("bookmarkEnabled", enabled);
	}

	/** Whether the administrator fixed a setting (its key followed by ".locked" is true), so the user can't change it. */
	private boolean isLocked(String key) {
		return Boolean.parseBoolean(settings.getProperty(key + ".locked"));
	}

	public boolean isDataPathLocked() {
		return isLocked("dataPath");
	}

	public boolean isSharingPathLocked() {
		return isLocked("sharingPath");
	}

	public boolean isSecondPathLocked() {
		return isLocked("secondPath");
	}

	public boolean isBookmarkLocked() {
		return isLocked("bookmark");
	}

	/** The user's home folder. */
	public String getHome() {
		return System.getProperty("user.home");
	}

	/** The folder of a project (created where asked). */
	public Path getBasePath(Project2 project, boolean create) {
		Path dir = getProjectDirectory(project);
		if (create) {
			try {
				Files.createDirectories(dir);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return dir;
	}

	/** The folder of the program's workspace. */
	public String getWorkspacePath() {
		return getOutputDir().toString();
	}

	/** Keeps the icon size (16, 32 or 48) in the settings. */
	public static void setScale(int scale) {
		instance.setSetting("scale", String.valueOf(scale));
	}

	/** The values of a setting that lists them, split at the path separator; empty where it is not set. */
	public java.util.List<String> getList(String key) {
		String value = settings.getProperty(key, "");
		return value.isEmpty() ? java.util.List.of() : java.util.List.of(value.split(java.io.File.pathSeparator));
	}

	/** The suffix of the names documents are shared under (the setting suffix): the user's name where none is set. */
	public String getSuffix() {
		return getSetting("suffix", getUserName());
	}
}
