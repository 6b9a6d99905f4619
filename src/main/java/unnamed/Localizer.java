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

	/** The text of a key, as a value that shows it localized. */
	public Localizer(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return get(key);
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

	/** Loads the texts of a locale, where the program has them. */
	public static void setLocale(Locale locale) {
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
