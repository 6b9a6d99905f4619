/*
 * Each time the action fires it builds a new MainFrame2 with fresh Context2 objects and the owner
 * frame's title, then shows it, so repeated use opens separate windows.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Opens the item table window on the open project's items. */
class ItemTableAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	ItemTableAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MainFrame2 frame = new MainFrame2(AppContext2.getInstance(), new Context2(), owner.getTitle(), new Context2());
		frame.showWindow(true);
	}
}
