/*
 * Presents a tree of CheckNode objects as a two-column tree table: column 0 holds each node's text
 * and column 1 its checked flag as a Boolean. The child methods read each node's own child list,
 * so the tree is walked as it currently stands.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** A tree table of check nodes: their values, and whether each is checked. */
public class CheckTreeModel extends AbstractTreeTableModel {

	public CheckTreeModel(CheckNode root) {
		super(root);
	}

	public CheckNode getRootNode() {
		return (CheckNode) getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		CheckNode checkNode = (CheckNode) node;
		return column == 1 ? (Object) checkNode.isChecked() : checkNode.toString();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((CheckNode) parent).getChildNodes().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((CheckNode) parent).getChildNodes().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// A child that is not in the parent's list gives -1; CheckNode does not override equals,
		// so identity decides.
		return ((CheckNode) parent).getChildNodes().indexOf(child);
	}
}
