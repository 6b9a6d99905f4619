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

	// As a node of a model read from a stream: its name, its values, its parent and the nodes under it.

	private String name;

	private Context2 context;

	private TreeNode parent;

	private boolean loaded;

	public TreeNode() {
		this((TreeModelBridge) null);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Context2 getContext() {
		return context;
	}

	public void setContext(Context2 context) {
		this.context = context;
	}

	public TreeNode getParent() {
		return parent;
	}

	public void addChild(TreeNode node) {
		node.parent = this;
		children.add(node);
	}

	public TreeNode getChild(int index) {
		return children.get(index);
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean hasSingleChild() {
		return children.size() == 1;
	}

	/** The names of the nodes from the top one down to this one, joined by "/". */
	public String getPath() {
		return parent == null ? String.valueOf(name) : parent.getPath() + "/" + name;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
