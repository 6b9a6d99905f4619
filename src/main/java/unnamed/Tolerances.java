package unnamed;

/** The smallest sizes the scene items keep. */
public final class Tolerances {

	/** The smallest size of an item (metres). */
	public static final double MIN_SIZE = 0.001;

	/** The thickness of a shell cut from a solid (metres). */
	public static final double MARGIN = 0.01;

	private Tolerances() {
	}
}
