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

	public TreeModel() {
		super(new DefaultMutableTreeNode());
	}

	/** A tree of the rows of a data model, one node for each under the root. */
	public TreeModel(DataModel data, String[] columns) {
		this();
		for (Object row : data.getRows()) {
			add(row);
		}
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
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(value);
		insertNodeInto(node, root, root.getChildCount());
	}
}
