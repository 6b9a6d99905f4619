package unnamed;

/** How a start ended; the process exits with the ordinal. */
public enum ExitCode {
	SUCCESS,
	FAILED,
	USER_ABORT,
	LICENCE_REJECTED,
	NOTALLOAWED_BYADMIN,
	NO_PROJECT,
	PROJECT_SECURITY,
	DUPLICATE_PROJECT
}
