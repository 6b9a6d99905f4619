package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Opens the archive and tracks window on the program's context. */
class ArchiveWindowAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	ArchiveWindowAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MainWindow2.show(AppContext2.getInstance());
	}
}
