package unnamed;

/** A property of a scene item that lists and tables show. */
public interface FilterKey {

	/** The key's name. */
	String name();

	/** The text the key is shown with: its name, localized. */
	default Messages getLabel() {
		return new Messages(name());
	}

	/** The key as the given kind of key, or null where it is another kind. */
	default <T> T as(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
