package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/** Reads the changed items of the open project again into the results browser. */
class OpenAction extends AbstractAction {
	final MainFrame owner;

	OpenAction(MainFrame owner, String name, ChangeCheck check) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.refreshAll(new ArrayList<>(App.getContext().getScene().getItems()), false, false);
	}
}
