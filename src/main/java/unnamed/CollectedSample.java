package unnamed;

/** A cloud point taken into a fit: it keeps the point it was collected from. */
public class CollectedSample implements Sample {

	private final Sample source;

	public CollectedSample(Sample source) {
		this.source = source;
	}

	public Sample getSource() {
		return source;
	}

	@Override
	public double getX() {
		return source.getX();
	}

	@Override
	public double getY() {
		return source.getY();
	}

	@Override
	public double getZ() {
		return source.getZ();
	}
}
