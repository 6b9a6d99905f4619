package unnamed;

/** A cloud point given by its coordinates. */
public class SamplePoint implements Sample {

	private final double x;
	private final double y;
	private final double z;

	private final int color;

	public SamplePoint(double x, double y, double z) {
		this(x, y, z, 0);
	}

	/** A point with its colour, as RGB (sampled from a panorama). */
	public SamplePoint(double x, double y, double z, int color) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
	}

	@Override
	public int getColor() {
		return color;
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
