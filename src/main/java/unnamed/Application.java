package unnamed;

import java.util.function.Function;

/** The running application: what hosts its work and whether it lets documents be edited. */
public final class Application {

	private static final Application instance = new Application();

	private final Host host = new Host();

	private Application() {
	}

	/** A fact about the application, or the fallback where it gives none. */
	public static <T> T lookup(Function<Application, T> query, T fallback) {
		T value = query.apply(instance);
		return value == null ? fallback : value;
	}

	/** Documents can be edited unless the program was started in safe mode. */
	public boolean isEditable() {
		return !Feature.SafeMode.isEnabled();
	}

	private static volatile BaseDocument current;

	public static Application getInstance() {
		return instance;
	}

	/** Makes a document the one the application works on. */
	public static void setCurrent(BaseDocument document) {
		current = document;
	}

	public static BaseDocument getCurrent() {
		return current;
	}

	public static Host getHost() {
		return instance.host;
	}
}
