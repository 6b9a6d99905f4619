package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;

/** One file to import and how: where its items go, how they are shown, and what the import found. */
public class ImportContext {

	private final AppContext2 appContext;
	private final File file;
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

	public ImportContext(AppContext2 appContext, File file) {
		this.appContext = appContext;
		this.file = file;
	}

	public AppContext2 getAppContext() {
		return appContext;
	}

	public File getFile() {
		return file;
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
