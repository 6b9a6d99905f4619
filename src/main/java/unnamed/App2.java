package unnamed;

/** The session of the program's views: the program's context, the open project document and its model. */
public class App2 {

	private static App2 instance;

	private ProjectDocument document;
	private ModelSource modelSource;

	/** The session, made where there is none and asked for; else null where there is none. */
	public static synchronized App2 getInstance(boolean create) {
		if (instance == null && create) {
			instance = new App2();
		}
		return instance;
	}

	public static Context getCurrentContext() {
		return Context.getInstance();
	}

	/** Takes the project the views show. */
	public void open(ProjectDocument document, ModelSource modelSource) {
		this.document = document;
		this.modelSource = modelSource;
	}

	public ProjectDocument getDocument() {
		return document;
	}

	public ModelSource getModelSource() {
		return modelSource;
	}
}
