package unnamed;

/** A change of a tree, with its values by key. */
public class ChangeEvent2 extends Context2 {

	public Object getProperty(String key) {
		return get(key);
	}
}
