package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the checked groups of the results browser to files. */
class SaveAction extends AbstractAction {
	final MainFrame owner;

	SaveAction(MainFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.exportSelection();
	}
}
