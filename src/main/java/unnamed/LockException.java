package unnamed;

/** A project that no licence unlocks. */
public class LockException extends Exception {

	private static final long serialVersionUID = 1L;

	public LockException(ProjectDocument document) {
		super(String.valueOf(document.getProjectPath()));
	}
}
