package unnamed;

/** Colour arithmetic. */
public final class ColorUtil {

	private ColorUtil() {
	}

	/** The RGB value of red, green and blue (0 to 255 each). */
	public static int rgb(int red, int green, int blue) {
		return (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
	}
}
