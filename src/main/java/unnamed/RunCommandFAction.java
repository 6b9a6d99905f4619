package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Turns the results browser's views to the side panel's item. */
class RunCommandFAction extends AbstractAction {
	final ToolBarPanel owner;

	RunCommandFAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MainFrame.getInstance().lookAt(owner.controller.getCurrentItem());
	}
}
