package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of a tree of layers: a layer, with a node for each of its children. */
public class RootNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	public RootNode(LayerNode layer) {
		super(layer);
		if (layer.hasChildren()) {
			for (LayerNode child : layer.getChildren()) {
				add(new RootNode(child));
			}
		}
	}

	public LayerNode getLayer() {
		return (LayerNode) getUserObject();
	}

	@Override
	public String toString() {
		return String.valueOf(getLayer().getName());
	}
}
