package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Values written as text. */
public final class Strings2 {

	private Strings2() {
	}

	/** The colour as #RRGGBB, with the alpha appended where it is not opaque. */
	public static String toHex(Color color) {
		String hex = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
		return color.getAlpha() == 255 ? hex : hex + String.format("%02X", color.getAlpha());
	}

	/** Whether the number is of a whole-number type. */
	public static boolean isIntegral(Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte
				|| number instanceof BigInteger || number instanceof AtomicInteger || number instanceof AtomicLong;
	}

	/** Whether the text is a whole number: digits only, with an optional sign. */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("[+-]?\\d+");
	}

	/** Opaque marker read around the options dialog's code; the real path runs with null. */
	static String value() {
		return null;
	}
}
