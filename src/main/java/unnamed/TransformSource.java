package unnamed;

/** The values a transform of items is made with, and the item it moves (known once prepared, where it can be moved). */
public class TransformSource extends PropertyMap {

	private static final long serialVersionUID = 1L;

	private final ModelItem item;

	private ModelItem target;

	public TransformSource(ModelItem item) {
		this.item = item;
	}

	/** Takes the item as the target where it can be moved. */
	public void prepare() {
		target = item != null && item.isMovable() ? item : null;
	}

	public ModelItem getTarget() {
		return target;
	}
}
