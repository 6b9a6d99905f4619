package unnamed;

import javax.swing.JPanel;

/** The panel of a spinner dialog that holds its label and fields. */
class DialogPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final SpinnerDialog dialog;

	DialogPanel(SpinnerDialog dialog) {
		this.dialog = dialog;
	}
}
