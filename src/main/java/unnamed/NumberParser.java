package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/** Reads a number typed by the user. */
public class NumberParser {

	/** The number in text, in the user's locale; fails unless all of the text is a number within [min, max]. */
	public static Number parse(String text, double min, double max) throws ParseException {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = NumberFormat.getNumberInstance().parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			throw new ParseException(trimmed, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
		}
		if (number.doubleValue() < min || number.doubleValue() > max) {
			throw new ParseException(trimmed, 0);
		}
		return number;
	}
}
