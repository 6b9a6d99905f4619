package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree bridge's tree: an entry, and the nodes under it. */
public class TreeNode {

	private final TreeModelBridge bridge;

	private Entry entry;

	private final List<TreeNode> children = new ArrayList<>();

	public TreeNode(TreeModelBridge bridge) {
		this.bridge = bridge;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	public void add(TreeNode node) {
		children.add(node);
	}

	/** Adds a node for an entry. */
	public void add(Entry entry) {
		TreeNode node = new TreeNode(bridge);
		node.setEntry(entry);
		add(node);
	}

	/** Removes the nodes of an entry. */
	public void remove(Entry entry) {
		children.removeIf(node -> node.entry == entry);
	}

	/** Writes the entries of the nodes under this one into a tree model. */
	public void writeTo(TreeModel model) {
		for (TreeNode child : children) {
			model.add(child.entry);
			child.writeTo(model);
		}
	}
}
