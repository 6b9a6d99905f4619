/*
 * Writes each change a tree model reports to the debug log, with the tree path the event carries;
 * the changed children's indices and nodes are not written.
 */
package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Logs the changes of a result window's tree model. */
class TreeModelLogger implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		Log.logger.debug("nodes changed: {}", e.getTreePath());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Log.logger.debug("nodes inserted: {}", e.getTreePath());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		Log.logger.debug("nodes removed: {}", e.getTreePath());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		// Here the path leads to the node whose subtree was rebuilt, not to a parent of changed
		// nodes.
		Log.logger.debug("structure changed: {}", e.getTreePath());
	}
}
