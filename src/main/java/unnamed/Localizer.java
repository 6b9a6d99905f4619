package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Looks up the program's texts by key in the bundle of the current locale. */
public final class Localizer {

	private static ResourceBundle bundle;

	private final String key;

	private Localizer() {
		this(null);
	}

	/** The text of a key, as a value that shows it localized; also the prefix of the keys its text method looks up. */
	public Localizer(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return get(key);
	}

	/** The text of a key under the localizer's prefix. */
	public String text(String key) {
		return get((this.key == null ? "" : this.key) + key);
	}

	/** The localized text of a key, with its values filled in. */
	public static String format(String key, Object... args) {
		return localize(key, args);
	}

	/** The text for a key; the key itself where no text is known. */
	public static String get(String key) {
		if (key == null) {
			return "";
		}
		if (bundle != null) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException e) {
				return key;
			}
		}
		return key;
	}

	/** The text for a key with its {0}, {1}, ... placeholders filled in. */
	public static String localize(String key, Object... args) {
		String text = get(key);
		if (args == null || args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}

	/** Loads the texts of the current locale. */
	public static void initialize() {
		setLocale(Locale.getDefault());
	}

	private static Locale locale = Locale.getDefault();

	/** The locale whose texts are loaded. */
	public static Locale getLocale() {
		return locale;
	}

	/** Loads the texts of a locale, where the program has them. */
	public static void setLocale(Locale locale) {
		Localizer.locale = locale;
		try {
			bundle = ResourceBundle.getBundle("messages", locale);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	/** The text for a key (the key itself where no text is known). */
	public static String translate(String key) {
		return get(key);
	}

	/** The text for a key with the arguments put in its {0}, {1}, ... */
	public static String translate(String key, Object[] args) {
		return args.length == 0 ? get(key) : java.text.MessageFormat.format(get(key), args);
	}

	/** The text for a key (the key itself where no text is known). */
	public static String getString(String key) {
		return get(key);
	}
}
