package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/** Builds the tree a view shows of a level's model. */
public class ViewBuilder {

	private Filter model;

	public void setModel(Filter model) {
		this.model = model;
	}

	/** The tree of the model's folders and, unless foldersOnly, its files. */
	public TreeModel build(boolean foldersOnly) {
		TreeModel tree = new TreeModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
		root.setUserObject(model);
		if (model != null) {
			addChildren(root, model, foldersOnly);
		}
		tree.reload();
		return tree;
	}

	private void addChildren(DefaultMutableTreeNode node, Filter parent, boolean foldersOnly) {
		for (Filter child : parent.getChildren()) {
			if (foldersOnly && !child.isFolder()) {
				continue;
			}
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
			node.add(childNode);
			addChildren(childNode, child, foldersOnly);
		}
	}
}
