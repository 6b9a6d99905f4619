package unnamed;

/** Builds the keys item properties are looked up with. */
public final class KeyBuilder {

	private KeyBuilder() {
	}

	/** The key without its surrounding blanks, the base all its variants share; "" for none. */
	public static String makeBaseKey(String key) {
		return key == null ? "" : key.trim();
	}
}
