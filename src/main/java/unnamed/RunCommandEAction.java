/*
 * Fetches the toolbar controller's current item when the action fires and hands it to the results
 * browser's frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Reads the side panel's item again. */
class RunCommandEAction extends AbstractAction {
	final ToolBarPanel owner;

	RunCommandEAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The item is read at each click, not when the action is built.
		MainFrame.getInstance().refreshGu(owner.controller.getCurrentItem());
	}
}
