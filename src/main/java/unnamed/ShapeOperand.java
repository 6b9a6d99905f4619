package unnamed;

/** A scene item as a solid of a cut. */
public class ShapeOperand implements CsgOperand {

	private final ModelItem item;
	private final CsgMode mode;

	public ShapeOperand(ModelItem item) {
		this(item, CsgMode.INCLUDE);
	}

	public ShapeOperand(ModelItem item, CsgMode mode) {
		this.item = item;
		this.mode = mode;
	}

	public ModelItem getItem() {
		return item;
	}

	@Override
	public boolean isSubtracted() {
		return mode == CsgMode.EXCLUDE;
	}
}
