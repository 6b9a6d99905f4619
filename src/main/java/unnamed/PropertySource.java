package unnamed;

/** Gives its properties by their keys. */
public interface PropertySource {

	/** The value of a property (with the arguments it takes), or null where there is none of the key. */
	Object getProperty(String key, String... args);
}
