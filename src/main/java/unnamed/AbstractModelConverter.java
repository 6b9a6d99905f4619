package unnamed;

import java.io.InputStreamReader;

/** Reads a model into a document: its settings come in through the context, its result goes out through another. */
public abstract class AbstractModelConverter {

	/** What the converter is asked to do (the model source, the parent document, ...). */
	protected Context2 settings = new Context2();

	/** What the converter found (the document read). */
	protected final Context2 context = new Context2();

	protected String sourceName;

	protected String sourceType;

	/** Where the read elements are placed; none keeps them where they are. */
	protected Placement transform;

	/** The part the document was read from. */
	protected DocumentPart info;

	private final ProgressLog log;

	private long position;

	private long length;

	protected AbstractModelConverter() {
		this(new TextLog());
	}

	protected AbstractModelConverter(ProgressLog log) {
		this.log = log;
	}

	public ProgressLog getLog() {
		return log;
	}

	public void setContext(Context2 settings) {
		this.settings = settings;
	}

	public Context2 getResult() {
		return context;
	}

	/** Keeps how far the reading is, in bytes of the whole. */
	protected void onProgress(long position, long length) {
		this.position = position;
		this.length = length;
	}

	/** How far the reading is, in percent. */
	public float getProgress() {
		return length <= 0 ? 0 : 100f * position / length;
	}

	/** Reads a packet into a document; a converter that reads no packets gives what it stands for. */
	public Document2 load(InputPacket packet) throws Exception {
		unsupported();
		return null;
	}

	public void readFrom(InputStreamReader reader) throws Exception {
		unsupported();
	}

	public TreeNode getRoot() {
		return unsupported();
	}

	/** The node a converter that reads nothing itself stands for: an empty one. */
	public TreeNode unsupported() {
		return new TreeNode();
	}
}
