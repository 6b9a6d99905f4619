package unnamed;

public class ResourceEntry {
	/**
	 * The attribute value.
	 */
	public final String value;
	
	/**
	 * The resource's name.
	 */
	public final String name;
	
	/**
	 * The parent.
	 */
	public Document2 target;
	
	/**
	 * The source of data.
	 */
	public ModelSource source;
	
	/**
	 * A text, empty by default.
	 */
	public String text = "";
	
	/**
	 * Creates a new entry.
	 * @param name the attribute name
	 * @param value the attribute value
	 */
	public ResourceEntry(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	private static boolean initialized;

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isNotInitialized() {
		return isInitialized() ? false : true;
	}

	static {
		if (!isInitialized()) {
			setInitialized(true);
		}
	}
}
