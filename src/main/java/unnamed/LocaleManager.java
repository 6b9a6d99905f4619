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

	private static final java.util.List<java.util.function.Consumer<Locale>> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells the listener whenever the program's locale is set. */
	public static void addListener(java.util.function.Consumer<Locale> listener) {
		listeners.add(listener);
	}

	/** Shows the program's texts and formats its values in the locale, and tells the listeners. */
	public static void setLocale(Locale locale) {
		setDisplayLocale(locale);
		setFormatLocale(locale);
		listeners.forEach(listener -> listener.accept(locale));
	}

	public static void setFormatLocale(Locale locale) {
		Locale.setDefault(Locale.Category.FORMAT, locale);
		java.util.List<Notifier> notifiers;
		synchronized (LocaleManager.class) {
			notifiers = new java.util.ArrayList<>(observed.values());
		}
		notifiers.forEach(Notifier::tell);
	}

	private static final java.util.Map<String, Notifier> observed = new java.util.HashMap<>();

	/** The observable of one measure's format: it tells its observers when the format locale changes. */
	private static final class Notifier extends java.util.Observable {
		void tell() {
			setChanged();
			notifyObservers(Locale.getDefault(Locale.Category.FORMAT));
		}
	}

	/** Tells the observer whenever the format of the measure (its key) changes. */
	public static synchronized void addObserver(java.util.Observer observer, String key) {
		observed.computeIfAbsent(key, k -> new Notifier()).addObserver(observer);
	}

	/** The length (metres) or angle (degrees) the text gives in the format locale; null where it has no number. */
	public static UnitConversion<?> parse(String text, MeasureType type) {
		if (type == MeasureType.ANGLE) {
			return AngleMode.DEGREE.parse(text, true);
		}
		UnitConversion<AngleMode> number = AngleMode.RADIAN.parse(text.trim().replaceFirst("\\s*m$", ""), false);
		return number == null ? null : new UnitConversion<>(LengthUnit.METRE, number.doubleValue());
	}
}
