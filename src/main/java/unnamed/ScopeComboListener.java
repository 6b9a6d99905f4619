package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A scope chosen in the extended options shows the items to remove or move. */
class ScopeComboListener implements ActionListener {

	private final SessionPanel panel;

	ScopeComboListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean chosen = panel.scopeCombo.getSelectedItem() != null;
		panel.sourceCombo.setVisible(chosen);
		panel.removeButton.setVisible(chosen);
		panel.targetCombo.setVisible(chosen);
		panel.moveButton.setVisible(chosen);
		panel.extendedPanel.revalidate();
	}
}
