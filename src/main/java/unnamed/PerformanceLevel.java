package unnamed;

/** How much the machine the program runs on can render. */
public enum PerformanceLevel {
	VERY_LOW, LOW, MEDIUM;

	public boolean matches(PerformanceLevel other) {
		return this == other;
	}

	public boolean isHigherThan(PerformanceLevel other) {
		return compareTo(other) > 0;
	}

	public boolean isAtLeast(PerformanceLevel other) {
		return compareTo(other) >= 0;
	}
}
