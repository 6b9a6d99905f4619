package unnamed;

/** The program's run-time switches. */
public final class Features {

	private static boolean verbose;

	private Features() {
	}

	/** Whether resource look-ups report their problems in detail. */
	public static boolean isVerbose() {
		return verbose;
	}

	/** Whether the optional tools (a file list's import) are offered: when the program runs from its build folder. */
	public static boolean isEnabled() {
		return isDevMode();
	}

	/** Whether the program runs from its build folder rather than from its installed jar. */
	public static boolean isDevMode() {
		return !RuntimeInfo.runtimeFileName().endsWith(".jar");
	}

	/** Whether a filter's settings offer to export its report: as the optional tools, from the build folder. */
	public static boolean isExportEnabled() {
		return isEnabled();
	}
}
