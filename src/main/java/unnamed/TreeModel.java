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

	private List<String> columns = new ArrayList<>();

	/** The tree of a source's layers, shown in the columns given (those it may be grouped by are for its view). */
	public TreeModel(NodeSource source, List<String> columns, List<String> groupColumns) {
		super(new RootNode(source.getRoot()));
		this.columns = new ArrayList<>(columns);
	}

	/** The columns the tree is shown in. */
	public List<String> getColumns() {
		return columns;
	}

	/** The tree of a layer (of the source's root where none is given), placed under the parent where one is given. */
	public RootNode createRoot(LayerNode layer, RootNode parent) {
		RootNode root = layer == null ? new RootNode(((RootNode) getRoot()).getLayer()) : new RootNode(layer);
		if (parent != null) {
			parent.add(root);
		}
		return root;
	}

	/** A tree of the rows of a data model, one node for each under the root. */
	public TreeModel(DataModel data, String[] columns) {
		this();
		if (columns != null) {
			Collections.addAll(this.columns, columns);
		}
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
		if (sealed) {
			throw new IllegalStateException("The tree is sealed");
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(value);
		insertNodeInto(node, root, root.getChildCount());
	}

	/** Makes an entry the root's value. */
	public void addEntry(ArchiveEntry entry) {
		((DefaultMutableTreeNode) getRoot()).setUserObject(entry);
	}

	/** Adds the root of another tree, with its nodes, under the root. */
	public void addSubtree(TreeModel subtree) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		insertNodeInto((DefaultMutableTreeNode) subtree.getRoot(), root, root.getChildCount());
	}

	/** Makes the tree ready to be shown: every node with children expanded. */
	public void complete() {
		expandAll();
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
