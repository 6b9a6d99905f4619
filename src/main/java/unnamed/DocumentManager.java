package unnamed;

/** Knows the document the user works on. */
public final class DocumentManager {

	private static final DocumentManager instance = new DocumentManager();

	private DocumentManager() {
	}

	public static DocumentManager getInstance() {
		return instance;
	}

	/** The project open in the main window, or null. */
	public Project2 getCurrentDocument() {
		return Workspace.getInstance().getProject();
	}
}
