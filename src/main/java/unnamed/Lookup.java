package unnamed;

/**
 * An object that looks up its own values by a path of keys.
 */
public interface Lookup
{
	/**
	 * Looks up a value.
	 * @param scope where the value is looked for
	 * @param keys the path of keys
	 * @return the value or {@code null}
	 */
	Object lookup(String scope, String[] keys);
}
