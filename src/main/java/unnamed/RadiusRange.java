package unnamed;

/** The range a detected radius must lie in, where the range is enabled. */
public class RadiusRange {

	private boolean enabled;
	private double min;
	private double max;

	public RadiusRange(boolean enabled, double min, double max) {
		set(enabled, min, max);
	}

	public void set(boolean enabled, double min, double max) {
		this.enabled = enabled;
		this.min = min;
		this.max = max;
	}

	/** The largest radius allowed: unbounded where the range is off. */
	public double getMax() {
		return enabled ? max : Double.POSITIVE_INFINITY;
	}

	public double getMin() {
		return enabled ? min : 0.0;
	}
}
