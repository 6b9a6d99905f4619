package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Reports the changes of the archive window's tree. */
class ArchiveTreeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		Log.logger.debug("archive nodes changed: {}", e.getTreePath());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Log.logger.debug("archive nodes added: {}", e.getTreePath());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		Log.logger.debug("archive nodes removed: {}", e.getTreePath());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		Log.logger.debug("archive changed: {}", e.getTreePath());
	}
}
