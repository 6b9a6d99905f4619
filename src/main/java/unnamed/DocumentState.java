package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The state file of a project: the values of its document, each kept under the name of the document attribute
 * it sets, its custom properties and its settings.
 */
public class DocumentState {

	private static final String CUSTOM = "custom.";

	private static final String SETTING = "setting.";

	private static final String PROJECT_ID = "projectId";

	/** Text values of a state file: its custom properties or its settings. */
	public static class Section extends Properties {

		private static final long serialVersionUID = 1L;

		public Map<String, String> toMap() {
			Map<String, String> map = new HashMap<>();
			for (String key : stringPropertyNames()) {
				map.put(key, getProperty(key));
			}
			return map;
		}
	}

	private final File file;

	private final Properties values = new Properties();

	private final Section custom = new Section();

	private final Section settings = new Section();

	/**
	 * The state kept in a file. Where search is set, location is the project folder and the file is the
	 * state file found in it (the portable one first for a portable install), else the one to make.
	 */
	public DocumentState(File location, boolean search, boolean portable) {
		this.file = search ? findFile(location, portable) : location;
		if (file.isFile()) {
			read();
		}
	}

	/** A check token of the program's flow: none is held (null). */
	public static Console2[] flowToken() {
		return null;
	}

	/** The state file of a project folder (the portable one first where asked); a file is its own. */
	public static File findProjectFile(File location, boolean portable) {
		return location.isDirectory() ? findFile(location, portable) : location;
	}

	private static File findFile(File folder, boolean portable) {
		PackageKind first = portable ? PackageKind.SITE_MYP : PackageKind.MYP;
		PackageKind second = portable ? PackageKind.MYP : PackageKind.SITE_MYP;
		File found = new File(folder, first.getFileName());
		File other = new File(folder, second.getFileName());
		return !found.exists() && other.exists() ? other : found;
	}

	private void read() {
		Properties all = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			all.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		for (String key : all.stringPropertyNames()) {
			String value = all.getProperty(key);
			if (key.startsWith(CUSTOM)) {
				custom.setProperty(key.substring(CUSTOM.length()), value);
			} else if (key.startsWith(SETTING)) {
				settings.setProperty(key.substring(SETTING.length()), value);
			} else {
				values.setProperty(key, value);
			}
		}
	}

	private boolean write(File target) {
		Properties all = new Properties();
		all.putAll(values);
		custom.stringPropertyNames().forEach(key -> all.setProperty(CUSTOM + key, custom.getProperty(key)));
		settings.stringPropertyNames().forEach(key -> all.setProperty(SETTING + key, settings.getProperty(key)));
		try {
			if (target.getParentFile() != null) {
				Files.createDirectories(target.getParentFile().toPath());
			}
			try (OutputStream out = Files.newOutputStream(target.toPath())) {
				all.store(out, null);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public File getFile() {
		return file;
	}

	public void save() {
		write(file);
	}

	/** Keeps a copy of the state file next to it. */
	public void backup() {
		try {
			Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Writes a document's state to a file as a package of the given kind; false where it cannot be written. */
	public boolean export(ProjectDocument document, File dest, PackageKind kind) {
		values.putAll(document.getAttributes());
		put("version", document.getVersion());
		put("location", document.getLocation());
		put("primaryFile", document.getPrimaryFile());
		put("ready", document.isReady());
		put(PROJECT_ID, document.getProjectId());
		put("package", kind);
		settings.putAll(document.getConfigMap());
		return write(dest);
	}

	private void put(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.setProperty(key, value.toString());
		}
	}

	public void setLaunchFile(String name) {
		put("launchFile", name);
	}

	/** The project's id, made and kept in the state file when it has none. */
	public String getProjectId() {
		String id = values.getProperty(PROJECT_ID);
		if (id == null) {
			id = UUID.randomUUID().toString();
			values.setProperty(PROJECT_ID, id);
			if (file.isFile()) {
				save();
			}
		}
		return id;
	}

	public Section getCustomProperties() {
		return custom;
	}

	public Section getSettings() {
		return settings;
	}

	private String text(String key) {
		return values.getProperty(key);
	}

	public String getSourceKey() {
		return text("sourceKey");
	}

	public String getSourceName() {
		return text("root");
	}

	public String getSourceType() {
		return text("sourceId");
	}

	public String getFormat() {
		return text("format");
	}

	public String getRevision() {
		return text("revision");
	}

	public String getComment() {
		return text("detail");
	}

	public String getSubject() {
		return text("comment");
	}

	public String getTag() {
		return text("subject");
	}

	public String getVersionText() {
		return text("version");
	}

	public String getLocationText() {
		return text("location");
	}

	public String getDateText() {
		return text("date");
	}

	public String getPrimaryPath() {
		return text("primaryPath");
	}

	public String getSecondaryPath() {
		return text("secondaryPath");
	}

	public String getUserData() {
		return text("extra");
	}

	public String getMaterialText() {
		return text("material");
	}

	public String getNoteText() {
		return text("color");
	}

	public String getCustomText() {
		return text("brand");
	}

	public String getCategory() {
		return text("category");
	}

	public String getGroup() {
		return text("group");
	}

	public String getLabel() {
		return text("label");
	}

	public String getAreaText() {
		return text("area");
	}

	public String getStyle() {
		return text("style");
	}

	public String getFeature() {
		return text("feature");
	}

	public String getExtraText() {
		return text("extraInfo");
	}

	public String getSurveyText() {
		return text("primaryFile");
	}

	public String getStatus() {
		return text("userData");
	}

	public boolean getDetailText() {
		return Boolean.parseBoolean(text("ready"));
	}

	public boolean getFlag() {
		return Boolean.parseBoolean(text("flag"));
	}

	/** The file a path names under a folder. */
	public static File toFile(Path folder, Path path) {
		return folder.resolve(path).toFile();
	}

	/** The file of a name in an output folder, the folder being made where missing. */
	public static File resolveFile(Path folder, String name) {
		try {
			Files.createDirectories(folder);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return folder.resolve(name).toFile();
	}
}
