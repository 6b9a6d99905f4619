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

	/** The class of the name (initialized where asked); null where there is none. */
	public static Class<?> lookup(String name, boolean initialize) {
		try {
			return Class.forName(name, initialize, ClassRef.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			Log.logger.debug(Log.describe(e));
			return null;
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
