package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The second mode of the extended options: a scope is chosen, and its details can be shown. */
class SecondRadioListener implements ActionListener {

	private final SessionPanel panel;

	SecondRadioListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.scopeCombo.setEnabled(true);
		panel.detailsButton.setEnabled(true);
	}
}
