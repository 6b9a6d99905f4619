/*
 * Opens the session panel's extended-options dialog when the button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the details window of the extended options. */
class DetailsButtonListener implements ActionListener {

	private final SessionPanel panel;

	DetailsButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Packing first sizes the dialog to its current content, so it appears at its preferred
		// size each time.
		panel.extendedDialog.pack();
		panel.extendedDialog.setVisible(true);
	}
}
