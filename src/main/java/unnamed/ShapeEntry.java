package unnamed;

/** A scene item that a sample search is kept to. */
public class ShapeEntry {

	private final ModelItem shape;

	public ShapeEntry(ModelItem shape) {
		this.shape = shape;
	}

	public ModelItem getShape() {
		return shape;
	}

	/** Whether the point lies in the item (whole: in it; else in its bounds). */
	public boolean contains(double x, double y, double z, boolean whole) {
		return whole ? shape.containsPoint(x, y, z) : shape.getBounds().contains(x, y, z);
	}
}
