package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Opens the results browser on the open project's items; the one window again where it was only hidden. */
class ResultsBrowserAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	ResultsBrowserAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MainFrame frame = MainFrame.getInstance();
		if (frame == null || !frame.isDisplayable()) {
			frame = new MainFrame(AppContext2.getInstance(), new Context2(), owner.getTitle(), new Context2());
		}
		frame.showWindow(true);
	}
}
