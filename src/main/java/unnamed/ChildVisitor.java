package unnamed;

/** The change of a layer told to the visitables of its owner: the layer, and the one it was changed from, if any. */
public class ChildVisitor {

	private final LayerNode node;

	private final LayerNode previous;

	public ChildVisitor(LayerNode node, LayerNode previous) {
		this.node = node;
		this.previous = previous;
	}

	public LayerNode getNode() {
		return node;
	}

	public LayerNode getPrevious() {
		return previous;
	}
}
