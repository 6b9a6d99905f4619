/*
 * Holds one process-wide debug switch in a static field, off until set.
 */
package unnamed;

/** The program's debug switch. */
public final class DebugFlags {

	private static boolean enabled;

	private DebugFlags() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
