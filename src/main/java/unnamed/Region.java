package unnamed;

/** A box of the project that a search is kept to. */
public class Region {

	private final BoundingBox box;

	public Region(BoundingBox box) {
		this.box = box;
	}

	public boolean contains(double x, double y, double z) {
		return box.contains(x, y, z);
	}
}
