package unnamed;

/** A writer of an entry's images, known to the record session by its name. */
public class ImageWriter {

	private final String name;

	public ImageWriter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The heading of the image's view, in radians. */
	public double getAngle() {
		return angle;
	}

	private double angle;

	@Override
	public String toString() {
		return name;
	}
}
