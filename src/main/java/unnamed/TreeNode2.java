package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of a configuration tree: a named value, the key of its parent and its children. */
public class TreeNode2 {

	private final ConfigTree tree;
	private final List<TreeNode2> children = new ArrayList<>();
	private String name;
	private String value;
	private String parentKey;

	public TreeNode2(ConfigTree tree) {
		this.tree = tree;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return name;
	}

	public String getParentKey() {
		return parentKey;
	}

	public boolean matches(String name) {
		return this.name != null && this.name.equals(name);
	}

	/** The node of the name among the descendants, or null. */
	public TreeNode2 find(String name) {
		for (TreeNode2 child : children) {
			TreeNode2 found = child.matches(name) ? child : child.find(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Adds a child and tells the tree's listeners. */
	public void addChild(TreeNode2 child) {
		children.add(child);
		child.parentKey = getKey();
		for (TreeListener listener : tree.getListeners()) {
			listener.nodeAdded(new TreeEvent(child));
		}
	}

	/** A tree model of this node and its descendants, each shown by its name and value; with expanded, every branch is shown open. */
	public TreeModel toModel(boolean expanded) {
		TreeModel model = new TreeModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		root.setUserObject(this);
		addNodes(root);
		model.reload();
		if (expanded) {
			model.expandAll();
		}
		return model;
	}

	private void addNodes(DefaultMutableTreeNode parent) {
		for (TreeNode2 child : children) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
			parent.add(node);
			child.addNodes(node);
		}
	}

	@Override
	public String toString() {
		return value == null ? String.valueOf(name) : name + " = " + value;
	}
}
