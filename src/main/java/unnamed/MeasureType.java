package unnamed;

/** The kinds of measure whose unit the user chooses. */
public enum MeasureType {
	LENGTH, ANGLE;

	/** The key the locale manager tells changes of the measure's format under. */
	public String getKey() {
		return name().toLowerCase();
	}
}
