package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Saves the session panel's placement under the name in its name field, and closes the panel. */
class SecondaryButtonListener implements ActionListener {

	private final SessionPanel panel;

	SecondaryButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.plan.setName(panel.nameField.getText());
		if (panel.entry != null) {
			panel.dataset.updateEntry(panel.entry);
		}
		panel.setVisible(false);
	}
}
