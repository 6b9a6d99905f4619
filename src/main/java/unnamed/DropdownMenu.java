/*
 * A popup menu tied to a MenuOwner. When it is hidden while still being the owner's current menu,
 * it clears that reference and refreshes the owner's controller.
 */
package unnamed;

import javax.swing.JPopupMenu;

/**
 * Helper class to the MenuOwner.
 *
 */
class DropdownMenu extends JPopupMenu {

	final MenuOwner owner;

	DropdownMenu(final MenuOwner owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void setVisible(final boolean state) {
		super.setVisible(state);
		if (!state) {
			if (this == owner.menu) {
				owner.menu = null;
				MenuOwner.getController(owner).refresh();
			}
		}
	}

}
