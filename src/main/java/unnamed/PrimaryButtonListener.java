package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the session panel, leaving its placement as it was. */
class PrimaryButtonListener implements ActionListener {

	private final SessionPanel panel;

	PrimaryButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.setVisible(false);
	}
}
