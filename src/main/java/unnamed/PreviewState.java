package unnamed;

/** Whether a render pass shows a preview (its view is moving or turning items), and what it shows for an item. */
public class PreviewState {

	private final NodeKey pass;

	/** The pass's edit state: 2 while its view moves or turns items, else 0. */
	public final int state;

	public PreviewState(NodeKey pass) {
		this.pass = pass;
		state = isActive() ? 2 : 0;
	}

	public boolean isActive() {
		return pass != null && pass.getView() != null && pass.getView().isTransforming();
	}

	/** The frame the preview shows for the item: a copy of its own. */
	public CoordinateFrame geometryFor(ModelItem item) {
		return item.frame == null ? null : new CoordinateFrame(item.frame);
	}
}
