package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** While the enable box is checked, the warning and the status are shown. */
class EnableBoxListener implements ActionListener {

	private final SessionPanel panel;

	EnableBoxListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean enabled = panel.enableBox.isSelected();
		panel.warningLabel.setVisible(enabled);
		panel.statusLabel.setVisible(enabled);
		panel.extendedPanel.revalidate();
	}
}
