package unnamed;

import java.io.File;

import javax.swing.BoundedRangeModel;

/** An import of one file into the project: its context, its report and what it read from the file. */
public abstract class BaseImporter {

	private final ImportContext context;
	private final ImportReport reporter = new ImportReport();
	/** Counts the lines read, where the context shows progress. */
	protected BoundedRangeModel valueSpinner;
	/** Whether the imported items are drawn smoothed. */
	protected boolean smoothBox;
	protected Context2 primaryMeta;
	protected Context2 secondaryMeta;

	protected BaseImporter(ImportContext context) {
		this.context = context;
	}

	/** Reads the file and builds its groups and items; null where it can't be read. */
	public abstract Document2 doImport();

	/** Whether a node's transform applies on top of its parent's. */
	public boolean inheritsTransforms() {
		return false;
	}

	public ImportContext getContext() {
		return context;
	}

	public ImportReport getReporter() {
		return reporter;
	}

	public File getFile() {
		return context.getFile();
	}

	public Context2 getPrimaryMeta() {
		return primaryMeta;
	}

	public Context2 getSecondaryMeta() {
		return secondaryMeta;
	}

	/** Takes the context's progress model and smoothing switch. */
	protected void applyContext(ImportContext context) {
		valueSpinner = context.getProgress();
		smoothBox = context.isSmooth();
	}

	/** Sets the options the items are placed with back to kept, lasting and selectable. */
	protected void prepareBuild() {
		context.setRenderOptions(new RenderOptions(true, false, true));
	}
}
