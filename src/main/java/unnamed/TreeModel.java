package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** A tree of nodes for a tree view, which remembers the paths its view shows expanded. */
public class TreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;

	private final List<TreePath> expandedPaths = new ArrayList<>();

	private boolean sealed;

	public TreeModel() {
		super(new DefaultMutableTreeNode());
	}

	/** Marks every node that has children as expanded. */
	public void expandAll() {
		expandedPaths.clear();
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) getRoot()).preorderEnumeration();
		while (nodes.hasMoreElements()) {
			TreeNode node = nodes.nextElement();
			if (!node.isLeaf()) {
				expandedPaths.add(new TreePath(getPathToRoot(node)));
			}
		}
	}

	/** The paths the view shows expanded. */
	public List<TreePath> getExpandedPaths() {
		return Collections.unmodifiableList(expandedPaths);
	}

	/** Adds a node for a value under the root. */
	public void add(Object value) {
		if (sealed) {
			throw new IllegalStateException("The tree is sealed");
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(value);
		insertNodeInto(node, root, root.getChildCount());
	}

	/** Adds the nodes of another tree under a node of their own, below the root. */
	public void add(TreeModel tree) {
		if (sealed) {
			throw new IllegalStateException("The tree is sealed");
		}
		DefaultMutableTreeNode branch = new DefaultMutableTreeNode();
		DefaultMutableTreeNode other = (DefaultMutableTreeNode) tree.getRoot();
		while (other.getChildCount() > 0) {
			branch.add((DefaultMutableTreeNode) other.getChildAt(0));
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		insertNodeInto(branch, root, root.getChildCount());
	}

	/** Closes the tree: it takes no more nodes. */
	public void seal() {
		sealed = true;
	}
}
