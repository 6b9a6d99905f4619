package unnamed;

/** The rules a project folder follows to be managed by the program. */
public final class ProjectRules {

	private ProjectRules() {
	}

	/** A project is managed where its folder holds its state file. */
	public static boolean check(ProjectDocument document) {
		return document.hasProjectFile() && document.getProjectFile().isFile();
	}
}
