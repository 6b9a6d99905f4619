package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first mode of the extended options: the whole placement, with no scope or details. */
class FirstRadioListener implements ActionListener {

	private final SessionPanel panel;

	FirstRadioListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.scopeCombo.setEnabled(false);
		panel.detailsButton.setEnabled(false);
	}
}
