package unnamed;

/** Finds the project a document belongs to. */
public final class Projects {

	private Projects() {
	}

	/** The project of the document; null where it belongs to none. */
	public static Project2 findProject(Document2 document) {
		return document == null ? null : document.getProject();
	}
}
