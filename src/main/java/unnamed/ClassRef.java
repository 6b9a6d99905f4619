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

	/** The class of the name (initialized where asked); null where there is none. */
	public static Class<?> lookup(String name, boolean initialize) {
		try {
			return Class.forName(name, initialize, ClassRef.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
	}

	/** Deletes the folder with all it holds. */
	public static void deleteTree(java.nio.file.Path path) {
		try {
			org.apache.commons.io.FileUtils.deleteDirectory(path.toFile());
		} catch (java.io.IOException e) {
			Log.logger.warn(Log.describe(e));
		}
	}

	/** Opens a file or folder in the program the desktop has for it. */
	public static void open(java.nio.file.Path path) {
		try {
			java.awt.Desktop.getDesktop().open(path.toFile());
		} catch (Exception e) {
			Log.logger.warn(Log.describe(e));
		}
	}

	/** Makes an instance of the class and runs it, where it is a task; nothing for no class. */
	public static void invoke(Class<?> type) {
		if (type == null) {
			return;
		}
		try {
			Object instance = type.getDeclaredConstructor().newInstance();
			if (instance instanceof Runnable) {
				((Runnable) instance).run();
			}
		} catch (ReflectiveOperationException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
