package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the results browser above the other windows, or lets it go, as its pin button is. */
class PinAction extends AbstractAction {
	final MainFrame owner;

	PinAction(MainFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.setAlwaysOnTop(owner.pinButton.isSelected());
	}
}
