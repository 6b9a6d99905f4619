package unnamed;

/** Names of the lock files the running programs leave: each is named after its process. */
public final class FileNames {

	private FileNames() {
	}

	/** The name of this process's lock file, without its extension. */
	public static String getPrefix() {
		return String.valueOf(ProcessHandle.current().pid());
	}

	/** Whether a lock file's name belongs to a program that is still running. */
	public static boolean isValid(String name) {
		try {
			return ProcessHandle.of(Long.parseLong(name)).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
