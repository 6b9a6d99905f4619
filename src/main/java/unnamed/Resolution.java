package unnamed;

/** The resolution a project's data is kept at. */
public class Resolution {

	private final double value;

	public Resolution(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
