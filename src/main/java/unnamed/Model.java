package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** A unit model: the kind of quantity a unit measures, its size in the base unit of that kind, and its symbol. */
public interface Model {

	UnitKind getKind();

	/** The size of one of this unit in the base unit of its kind (metre, radian, second, ...). */
	double getScale();

	String getSymbol();

	/** The number in the locale's notation, with at most maxDigits and at least minDigits decimals, no grouping. */
	static String format(Number value, int maxDigits, int minDigits, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(maxDigits);
		format.setMinimumFractionDigits(Math.min(minDigits, maxDigits));
		return format.format(value);
	}
}
