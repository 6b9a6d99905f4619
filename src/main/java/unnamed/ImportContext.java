package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import geom.Matrix4;

/** One file to import: its options, where its document goes, the log of its import and what the import counted. */
public class ImportContext {

	private final AppContext2 session;

	private final File file;

	private final Context2 options = new Context2();

	private final TextLog log = new TextLog();

	private ModelSource modelSource;

	private Matrix4 transform;

	private ProgressPanel progressPanel;

	private final java.util.List<java.util.function.Consumer<Document2>> listeners = new java.util.ArrayList<>();

	private int vertexCount;

	private int faceCount;

	public ImportContext(AppContext2 session, File file) {
		this.session = session;
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public File getInput() {
		return file;
	}

	public String getTitle() {
		return file.getName();
	}

	/** The importer of the file's format, or null when the format is not imported. */
	public Importer getImporter() {
		return ImportType.of(file);
	}

	public TextLog getLog() {
		return log;
	}

	public AppContext2 getSession() {
		return session;
	}

	/** The context that asked for the import. */
	public AppContext2 getOwner() {
		return session;
	}

	public ModelSource getModelSource() {
		return modelSource;
	}

	public void setModelSource(ModelSource modelSource) {
		this.modelSource = modelSource;
	}

	/** The document the imported one is put under: that of the model source. */
	public Document2 getDestination() {
		return modelSource == null ? null : modelSource.getDocument();
	}

	/** Whether the file is imported whole, not only its geometry: unless its meshes are rebuilt. */
	public boolean isFullImport() {
		return !options.getBoolean(REBUILD, false);
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public ProgressPanel getProgressPanel() {
		return progressPanel;
	}

	public void setProgressPanel(ProgressPanel progressPanel) {
		this.progressPanel = progressPanel;
	}

	public int getVertexCount() {
		return vertexCount;
	}

	public int getFaceCount() {
		return faceCount;
	}

	// the options of the import, kept by name

	private static final String REBUILD = "rebuildMeshes";

	public void setRebuildMeshes(boolean value) {
		options.put(REBUILD, value);
	}

	public void setMerge(boolean value) {
		options.put("merge", value);
	}

	public void setOptions(boolean first, boolean second, boolean third) {
		options.put("option1", first);
		options.put("option2", second);
		options.put("option3", third);
	}

	public void setCenter(boolean value) {
		options.put("center", value);
	}

	public void setShowProgress(boolean value) {
		options.put("showProgress", value);
	}

	public void setLogWarnings(boolean value) {
		options.put("logWarnings", value);
	}

	public void setRepairMeshes(boolean value) {
		options.put("repairMeshes", value);
	}

	public void setAddToModel(boolean value) {
		options.put("addToModel", value);
	}

	public void setOverwrite(boolean value) {
		options.put("overwrite", value);
	}

	public void setAppend(boolean value) {
		options.put("append", value);
	}

	public void setSubfolders(boolean value) {
		options.put("subfolders", value);
	}

	public void setSubfoldersOverride(Boolean value) {
		options.put("subfolders", (Object) value);
	}

	public void setNameChanged(boolean value) {
		options.put("nameChanged", value);
	}

	/**
	 * Imports the file: a model stream is read by TreeLoader, another format converted through ModelConverter. A file of
	 * no imported format, or one that gives no document, is reported to the log; the result is then null.
	 */
	public Document2 load() throws Exception {
		Importer importer = getImporter();
		Document2 document;
		if (importer == null) {
			document = null;
		} else if (importer.getFormat() == ImportType.MSZ) {
			TreeLoader loader = new TreeLoader(session, modelSource == null ? null : modelSource.getConfig(), false, getTitle(), log);
			Context2 settings = new Context2();
			settings.put(TreeLoader.KEY_TITLE_A, modelSource);
			loader.setContext(settings);
			loader.transform = transform == null ? null : new Placement(transform);
			try (InputStream in = new FileInputStream(file)) {
				document = loader.load(new InputPacket(in));
			}
		} else {
			document = ModelConverter.convertFile(file, file.getPath(), this);
		}
		if (document == null) {
			log.error(Messages.format(NOT_IMPORTED, file));
		} else {
			for (java.util.function.Consumer<Document2> listener : listeners) {
				javax.swing.SwingUtilities.invokeLater(() -> listener.accept(document));
			}
		}
		return document;
	}

	private static final String NOT_IMPORTED = "Not imported: %s";

	/** Is given the document once the file is imported. */
	public void addListener(java.util.function.Consumer<Document2> listener) {
		listeners.add(listener);
	}
}
