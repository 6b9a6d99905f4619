package unnamed;

/** A text of the program by its key, with the values filled into it; shown through its localized form. */
public class Messages {

	public static final Messages EMPTY = new Messages("");

	/** The title of an error message. */
	public static final Messages ERROR_TITLE = new Messages("Error");

	private final String key;

	private final Object[] args;

	public Messages(String key, Object... args) {
		this.key = key == null ? "" : key;
		this.args = args == null ? new Object[0] : args.clone();
	}

	/** The localized text of a key. */
	public static String get(String key) {
		return Localizer.get(key);
	}

	@Override
	public String toString() {
		return Localizer.localize(key, args);
	}

	/** The localized text of a key, with its values filled in. */
	public static String localize(String key, Object... args) {
		return Localizer.localize(key, args);
	}

	/** The message a button shows by default: no text of its own. */
	public static final Messages DEFAULT = EMPTY;

	/** The text a button's tool tip shows by default: none of its own. */
	public static final Messages DEFAULT_GROUP = EMPTY;

	/** The localized text of a key, with its values filled in. */
	public static String get(String key, Object... args) {
		return Localizer.localize(key, args);
	}
}
