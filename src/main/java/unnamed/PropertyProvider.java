package unnamed;

/**
 * Gives values by name.
 */
public interface PropertyProvider
{
	Object getValue(String name, String... args);
}
