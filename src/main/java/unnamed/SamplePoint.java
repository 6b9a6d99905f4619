package unnamed;

/** A cloud point given by its coordinates. */
public class SamplePoint implements Sample {

	private final double x;
	private final double y;
	private final double z;

	public SamplePoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}
}
