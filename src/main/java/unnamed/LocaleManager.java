package unnamed;

import java.util.Locale;

/** Sets the locales the program shows its texts and formats its numbers and dates in. */
public final class LocaleManager {

	private LocaleManager() {
	}

	public static void setDisplayLocale(Locale locale) {
		Locale.setDefault(Locale.Category.DISPLAY, locale);
		javax.swing.JComponent.setDefaultLocale(locale);
	}

	public static void setFormatLocale(Locale locale) {
		Locale.setDefault(Locale.Category.FORMAT, locale);
	}
}
