package unnamed;

/** Compares sizes. */
public final class SizeCheck {

	private SizeCheck() {
	}

	/** Whether the width and height match the two lengths, either way round, within the tolerance. */
	public static boolean matches(double width, double height, double a, double b, double tolerance, Object unit) {
		return (Math.abs(width - a) <= tolerance && Math.abs(height - b) <= tolerance)
				|| (Math.abs(width - b) <= tolerance && Math.abs(height - a) <= tolerance);
	}
}
