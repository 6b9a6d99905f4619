package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the checked groups of the results browser. */
class RunCommandDAction extends AbstractAction {
	final ToolBarPanel owner;

	RunCommandDAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MainFrame.getInstance().exportSelection();
	}
}
