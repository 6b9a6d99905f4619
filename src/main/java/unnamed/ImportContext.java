package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;

import geom.Matrix4;

/**
 * One file to import and how: its options, where its items go and how they are shown, the log of its import and what
 * the import found and counted.
 */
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

	private static final String NOT_IMPORTED = "Not imported: {0}";

	/** Is given the document once the file is imported. */
	public void addListener(java.util.function.Consumer<Document2> listener) {
		listeners.add(listener);
	}

	// As the import of attribute trees and data lists: where its items go, how they are shown, what it found.

	private final Context2 readerOptions = new Context2();
	private boolean preview;
	private ViewMode viewMode = ViewMode.VIEW3D;
	private Project2 owner;
	private String category = "";
	private ModelSource rootModel;
	private List<String> tags = new ArrayList<>();
	private String description = "";
	private BaseDocument document;
	private RenderOptions renderOptions = new RenderOptions(true, false, true);
	private BoundedRangeModel progress;
	private boolean smooth;
	private Context2 primaryResults;
	private Context2 secondaryResults;

	public AppContext2 getAppContext() {
		return session;
	}

	public Context2 getReaderOptions() {
		return readerOptions;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	/** The project the import's results go to. */
	public Project2 getOwner() {
		return owner;
	}

	public void setOwner(Project2 owner) {
		this.owner = owner;
	}

	public String getCategory() {
		return category;
	}

	/** The model source (and its group) the imported groups go under. */
	public ModelSource getRootModel() {
		return rootModel;
	}

	public void setRootModel(ModelSource rootModel) {
		this.rootModel = rootModel;
	}

	public List<String> getTags() {
		return tags;
	}

	public String getDescription() {
		return description;
	}

	/** The project document the imported items belong to. */
	public BaseDocument getDocument() {
		return document;
	}

	public void setDocument(BaseDocument document) {
		this.document = document;
	}

	public RenderOptions getRenderOptions() {
		return renderOptions;
	}

	public void setRenderOptions(RenderOptions renderOptions) {
		this.renderOptions = renderOptions;
	}

	public BoundedRangeModel getProgress() {
		return progress;
	}

	public boolean isSmooth() {
		return smooth;
	}

	/** Keeps what the import read from the file's header (primary) and found in it (secondary). */
	public void setResults(Context2 primary, Context2 secondary) {
		primaryResults = primary;
		secondaryResults = secondary;
	}

	public Context2 getPrimaryResults() {
		return primaryResults;
	}

	public Context2 getSecondaryResults() {
		return secondaryResults;
	}
}
