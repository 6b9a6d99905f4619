package unnamed;

import javax.swing.JPopupMenu;

/**
 * Context menu of a task queue.
 *
 */
class ContextMenu extends JPopupMenu {

	/** This field stores the controlling TaskQueue */
	final TaskQueue owner;

	/**
	 * Initialise the context menu for the given task queue.
	 *
	 * @param owner the owning task queue
	 */
	ContextMenu(final TaskQueue owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void setVisible(final boolean state) {
		super.setVisible(state);
		if (!state) {
			if (owner.activeMenu == this) {
				owner.activeMenu = null;
			}
		}
	}

}
