package unnamed;

/** How much the machine the program runs on can render. */
public enum PerformanceLevel {
	VERY_LOW, MEDIUM;

	public boolean matches(PerformanceLevel other) {
		return this == other;
	}
}
