package unnamed;

/** Where the program keeps its data. */
public final class Environment {

	private static final Environment instance = new Environment();

	public static Environment get() {
		return instance;
	}

	/** The folder of the program's data: its settings folder. */
	public String getDataPath() {
		return Context.getInstance().getConfigDir().toString();
	}
}
