package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Edits the two limits the results browser searches its items with. */
class SearchAction extends AbstractAction {
	final MainFrame owner;

	SearchAction(MainFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.editSettings();
	}
}
