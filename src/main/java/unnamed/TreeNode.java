package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree bridge's tree: an entry, and the nodes under it. */
public class TreeNode {

	private final TreeModelBridge bridge;

	private Entry entry;

	private final List<TreeNode> children = new ArrayList<>();

	private String name;

	private String tag = "";

	private String parentTag = "";

	private boolean mandatory;

	private TreeNode parent;

	public TreeNode(TreeModelBridge bridge) {
		this.bridge = bridge;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The tag other nodes name as their parent. */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** The tag of the node this one belongs under; empty where it names none. */
	public String getParentTag() {
		return parentTag;
	}

	public void setParentTag(String parentTag) {
		this.parentTag = parentTag;
	}

	/** Whether the node must find its parent. */
	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public TreeNode getParent() {
		return parent;
	}

	/** Moves the node under another one. */
	public void setParent(TreeNode parent) {
		if (this.parent != null) {
			this.parent.children.remove(this);
		}
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public List<TreeNode> getChildren() {
		return new ArrayList<>(children);
	}

	/** The child of the name (or, deep, the first node of the name under this one), or null. */
	public TreeNode findChild(String name, boolean deep) {
		for (TreeNode child : children) {
			TreeNode found = name.equals(child.name) ? child : deep ? child.findChild(name, true) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first node with the tag among the children (or, deep, anywhere under this one), or null. */
	public TreeNode findNode(String tag, boolean deep) {
		for (TreeNode child : children) {
			TreeNode found = tag.equals(child.tag) ? child : deep ? child.findNode(tag, true) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	public void add(TreeNode node) {
		node.setParent(this);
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

	private Context2 context;

	private boolean loaded;

	public TreeNode() {
		this((TreeModelBridge) null);
	}

	public Context2 getContext() {
		return context;
	}

	public void setContext(Context2 context) {
		this.context = context;
	}

	public void addChild(TreeNode node) {
		node.parent = this;
		children.add(node);
	}

	public TreeNode getChild(int index) {
		return children.get(index);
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

	// As a group of a scene file: the element templates it holds.

	private List<ElementTemplate> items;

	/** The templates of the elements of the group; null where it holds none. */
	public List<ElementTemplate> getItems() {
		return items;
	}

	public void setItems(List<ElementTemplate> items) {
		this.items = items;
	}

	/** Takes the templates and the nodes of another node into this one. */
	public void mergeFrom(TreeNode other) {
		if (other.items != null) {
			if (items == null) {
				items = new ArrayList<>();
			}
			items.addAll(other.items);
		}
		for (TreeNode child : other.getChildren()) {
			child.setParent(this);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
