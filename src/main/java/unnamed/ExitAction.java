/*
 * A named action that, when fired, sets the owning tool bar panel's controller inactive.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Hides the side panel's preview. */
class ExitAction extends AbstractAction {
	final ToolBarPanel owner;

	ExitAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.controller.setActive(false);
	}
}
