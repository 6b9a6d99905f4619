package unnamed;

/** The two values the archive window's spinners set (1 to 10, and 1 to 20). */
public final class SpinnerValues {

	private static double firstValue = 1, secondValue = 1;

	private SpinnerValues() {
	}

	public static double getFirstValue() {
		return firstValue;
	}

	public static void setFirstValue(double value) {
		firstValue = value;
	}

	public static double getSecondValue() {
		return secondValue;
	}

	public static void setSecondValue(double value) {
		secondValue = value;
	}
}
