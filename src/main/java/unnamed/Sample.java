package unnamed;

/** A point sampled from a panorama, with its colour. */
public class Sample {

	private final double x;

	private final double y;

	private final double z;

	private final int color;

	public Sample(double x, double y, double z, int color) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The colour, as RGB. */
	public int getColor() {
		return color;
	}
}
