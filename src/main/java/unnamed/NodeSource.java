package unnamed;

/** Where a tree of layers comes from: its root layer. */
public class NodeSource {

	private final LayerNode root;

	public NodeSource(LayerNode root) {
		this.root = root;
	}

	public LayerNode getRoot() {
		return root;
	}
}
