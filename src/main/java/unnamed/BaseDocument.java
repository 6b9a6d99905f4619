package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** A document of a project kept in a folder: its kind, its attributes, its parts and how it loads them. */
public abstract class BaseDocument extends Project3 {

	protected String kind;

	protected DocumentRoot root;

	protected Path projectPath;

	protected boolean updating;

	protected List<DocumentPart> partList;

	private final Path path;

	private final boolean portable;

	private final Properties attributes = new Properties();

	private final PartRegistry partRegistry = new PartRegistry(this);

	private final ActiveState updater = new ActiveState(true);

	private EditState mode;

	private String formatName = "";

	private boolean flag;

	protected BaseDocument(String kind, Path path, boolean portable) {
		super(new Placement());
		this.kind = kind;
		this.path = path;
		this.projectPath = path;
		this.portable = portable;
		this.root = path == null ? null : new DocumentRoot(path.toString());
	}

	public abstract boolean isEncrypted();

	/** The stream a document file is read through: decrypted where the document is encrypted. */
	public abstract InputStream wrapStream(InputStream in) throws IOFailure;

	public abstract EditState getEditState();

	public abstract boolean saveLocal();

	public abstract boolean exportMyp();

	/** Unlocks the document with the licence of a location; false where the location has none to give. */
	public abstract boolean activate(LocationService location) throws LockException;

	protected abstract void attachPart(DocumentPart part, Document2 document);

	protected abstract void bindPart(DocumentPart part, Document2 document);

	/** The items of the document's scene: those added to the project through its change check. */
	public ItemGroup getScene() {
		return getChangeCheck().getScene();
	}

	public Path getPath() {
		return path;
	}

	/** The folder the document was last worked in: the one that holds it. */
	public Path getLastDirectory() {
		return projectPath == null ? null : projectPath.toAbsolutePath().getParent();
	}

	/** The document's own folder. */
	public Path getRootDirectory() {
		return projectPath;
	}

	private LayerRegistry layers;

	/** The project's station layers: the stations stored in its folder, registered the first time they are asked for. */
	public synchronized LayerRegistry getLayerRegistry() {
		if (layers == null) {
			layers = new LayerRegistry(getProjectFolder());
			layers.load();
		}
		return layers;
	}

	private LevelFile levelFile;

	/** Finds the images of the document by name, in its folder. */
	public Location getFileLocator() {
		return new Location(getProjectFolder());
	}

	/** The level of the document's folder (its scans), read the first time it is asked for. */
	public LevelFile getLevelFile() {
		if (levelFile == null && getProjectFolder() != null) {
			levelFile = new LevelFile(this, null, getProjectFolder());
		}
		return levelFile;
	}

	/** Places items for a while (a preview) in the project: its change check. */
	public ChangeCheck getShapePlacer() {
		return getChangeCheck();
	}

	/** The filter of the document's file: its point cloud. */
	public Filter filter() {
		return new Filter(path);
	}

	/** The folder of the project the document is kept in. */
	public Path getProjectPath() {
		return projectPath;
	}

	public Path getProjectFolder() {
		return projectPath;
	}

	public String getProjectPathString() {
		return String.valueOf(projectPath);
	}

	/** Whether the document's files are protected: kept encrypted. */
	public boolean isProtected() {
		return isEncrypted();
	}

	public boolean isPortable() {
		return portable;
	}

	public PartRegistry getPartRegistry() {
		return partRegistry;
	}

	public ActiveState getUpdater() {
		return updater;
	}

	/** Whether a file is one of the files the document's own state is saved in. */
	public boolean isStateFile(File file) {
		String name = file.getName();
		return name.startsWith(PackageKind.MYP.getFileName()) || name.startsWith(PackageKind.SITE_MYP.getFileName());
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	/** The kind of the document; in full, the name of its folder where it has no kind. */
	public String getKind(boolean full) {
		return full && Checks.isBlank(kind) && path != null ? path.getFileName().toString() : kind;
	}

	/** The first line of the file the document's kind names; empty where there is none. */
	public String readHeader() {
		File file = Checks.isBlank(kind) ? null : new File(kind);
		if (file == null || !file.isFile()) {
			return "";
		}
		try (BufferedReader reader = Files.newBufferedReader(file.toPath())) {
			String line = reader.readLine();
			return line == null ? "" : line;
		} catch (IOException e) {
			Log.logger.warn(Log.describe(e));
			return "";
		}
	}

	/** The document's attributes, by name. */
	public Properties getAttributes() {
		Properties copy = new Properties();
		copy.putAll(attributes);
		return copy;
	}

	private void put(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.setProperty(name, value.toString());
		}
	}

	/** Sets the folder the document's sources are under; none given, its own folder. */
	public void setRoot(String root) {
		put("root", root);
		String folder = Checks.isBlank(root) && path != null ? path.toString() : root;
		this.root = folder == null ? null : new DocumentRoot(folder);
	}

	public void setFormatName(String name) {
		formatName = name;
	}

	public String getFormatName() {
		return formatName;
	}

	public void setSourceId(String id) {
		put("sourceId", id);
	}

	public void setSourceKey(String key) {
		put("sourceKey", key);
	}

	public void setDate(String date) {
		put("date", date);
	}

	public void setExtra(Object extra) {
		put("extra", extra);
	}

	public void setDetail(Object detail) {
		put("detail", detail);
	}

	public void setFormat(String format) {
		put("format", format);
	}

	public void setRevision(String revision) {
		put("revision", revision);
	}

	public void setComment(String comment) {
		put("comment", comment);
	}

	public void setSubject(String subject) {
		put("subject", subject);
	}

	public void setPrimaryPath(String primaryPath) {
		put("primaryPath", primaryPath);
	}

	public void setSecondaryPath(String secondaryPath) {
		put("secondaryPath", secondaryPath);
	}

	public void setMaterial(String material) {
		put("material", material);
	}

	public void setColor(String color) {
		put("color", color);
	}

	public void setBrand(String brand) {
		put("brand", brand);
	}

	public void setCategory(String category) {
		put("category", category);
	}

	public void setGroup(String group) {
		put("group", group);
	}

	public void setLabel(String label) {
		put("label", label);
	}

	public void setArea(String area) {
		put("area", area);
	}

	public void setStyle(String style) {
		put("style", style);
	}

	public void setFeature(String feature) {
		put("feature", feature);
	}

	public void setExtraInfo(String extraInfo) {
		put("extraInfo", extraInfo);
	}

	public void setUserData(String userData) {
		put("userData", userData);
	}

	/** Takes a text entered for the document as its label. */
	public void applyText(String text) {
		put("label", text);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
		put("flag", flag);
	}

	public boolean getFlags() {
		return flag;
	}

	/** The document's secret: the id of its source. */
	public String getSecret() {
		return attributes.getProperty("sourceId", "");
	}

	/** The title the document is shown with: its label, else its kind. */
	public String getDisplayTitle() {
		return attributes.getProperty("label", getKind(true));
	}

	/** The document's name: the name of its folder; qualified, after its kind where it has one. */
	@Override
	public String getDisplayName(boolean qualified) {
		String name = path == null || path.getFileName() == null ? getKind(false) : path.getFileName().toString();
		return qualified && !Checks.isBlank(kind) ? kind + "-" + name : name;
	}

	/** The name a survey of the given kind saves the document under. */
	public String buildSurveyName(SurveyKind survey) {
		return survey.name().toLowerCase() + "-" + getDisplayName(false);
	}

	/** The value a key names in the document; the key itself where it names none. */
	public String expand(String key) {
		String value = lookup(key);
		return value == null ? key : value;
	}

	public String lookup(String key) {
		return attributes.getProperty(key);
	}

	public void set(String key, String value) {
		put(key, value);
	}

	public void setEditState(EditState state) {
		mode = state;
	}

	/** The edit state the document was last put in. */
	public EditState getMode() {
		return mode;
	}

	/** The document's attributes, as shown in a report. */
	public Properties getOptions() {
		return getAttributes();
	}

	/** The package kind the document saves its state as. */
	public PackageKind getModes() {
		return portable ? PackageKind.SITE_MYP : PackageKind.MYP;
	}

	/** The document's parts. */
	public List<DocumentPart> getContent() {
		return partList == null ? new ArrayList<>() : new ArrayList<>(partList);
	}

	/** Makes the document read only; false while it is being updated or where its folder is missing. */
	public boolean makeReadOnly(BackgroundTask handle) {
		return !updating && projectPath != null && projectPath.toFile().isDirectory();
	}

	/** Loads the document: refreshes its parts where asked (or while its updater runs), then prepares them. */
	public void load(boolean refresh, boolean allParts, boolean forceAll, BackgroundTask handle, int mode) {
		updating = true;
		try {
			if (refresh || updater.isActive()) {
				refreshParts();
			}
			prepare(handle, mode);
			if (allParts || forceAll) {
				prepareParts();
			}
		} finally {
			updating = false;
		}
	}

	/** Opens each part as its document and binds the two. */
	void prepare(BackgroundTask handle, int mode) {
		if (partList == null) {
			return;
		}
		for (DocumentPart part : partList) {
			Document2 document = part.getDocument();
			attachPart(part, document);
			bindPart(part, document);
			if (handle != null && handle.getMonitor() != null) {
				handle.getMonitor().report(part.label);
			}
		}
	}

	public void refreshParts() {
		if (partList != null) {
			partList.forEach(DocumentPart::refresh);
		}
	}

	/** Makes sure every part is opened as its document. */
	public void prepareParts() {
		if (partList != null) {
			partList.forEach(DocumentPart::getDocument);
		}
	}

	// Where the elements read for the project are handed, when it places them itself.

	private ElementHandler handler;

	public ElementHandler getHandler() {
		return handler;
	}

	public void setHandler(ElementHandler handler) {
		this.handler = handler;
	}

	/** The session the project is open in. */
	public AppContext3 getSession() {
		return AppContext3.getInstance();
	}

	/** A position given in the project's frame. */
	public geometry.Point3 createPosition(double x, double y, double z, boolean projectFrame) {
		return new geometry.Point3(x, y, z);
	}

	private int updates;

	/** Starts a batch of changes; the document tells of them when the last batch ends. */
	public synchronized void beginUpdate() {
		updates++;
	}

	public synchronized void endUpdate() {
		if (updates > 0 && --updates == 0) {
			getNotifier().fire(ChangeType.STRUCTURE_MODIFIED, this, false, null);
		}
	}
}
