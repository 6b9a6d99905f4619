package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/** The units angles are entered and shown in; PIVOT is the one the transform steps are entered in (degrees). */
public enum AngleMode implements Model {
	DEGREE(Math.PI / 180, "°"), RADIAN(1.0, "rad"), PIVOT(Math.PI / 180, "°");

	private final double scale;

	private final String symbol;

	AngleMode(double scale, String symbol) {
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public UnitKind getKind() {
		return UnitKind.ANGLE;
	}

	@Override
	public double getScale() {
		return scale;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** The angle the text gives in this unit (lenient: a trailing unit symbol or other text is ignored); null where it has no number. */
	public UnitConversion<AngleMode> parse(String text, boolean lenient) {
		String number = text.trim();
		if (lenient && number.endsWith(symbol)) {
			number = number.substring(0, number.length() - symbol.length()).trim();
		}
		try {
			java.text.ParsePosition position = new java.text.ParsePosition(0);
			Number value = NumberFormat.getNumberInstance(Locale.getDefault(Locale.Category.FORMAT)).parse(number, position);
			if (value == null || (!lenient && position.getIndex() < number.length())) {
				throw new ParseException(text, position.getIndex());
			}
			return new UnitConversion<>(this, value.doubleValue());
		} catch (ParseException e) {
			return null;
		}
	}
}
