package unnamed;

/** A reference to a resource (a URI, a file, ...) of a given type; shown as the resource. */
public class ClassRef {

	private final Object target;

	private final Class<?> type;

	public ClassRef(Object target, Class<?> type) {
		this.target = target;
		this.type = type;
	}

	@Override
	public String toString() {
		return String.valueOf(target);
	}

	/** Opens the file (or folder) with the desktop's program for it; errors go to the log. */
	public static void open(java.io.File file) {
		try {
			java.awt.Desktop.getDesktop().open(file);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
