package unnamed;

/** The key of a bound property: its full text, and the name in it that is looked up. */
public class PropertyKey {

	public final String source;

	public final String fullName;

	public PropertyKey(String source) {
		this.source = source;
		this.fullName = KeyBuilder.makeBaseKey(source);
	}

	public static PropertyKey of(String name) {
		return new PropertyKey(name);
	}
}
