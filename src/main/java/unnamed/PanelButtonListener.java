package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Groups the placement chosen in the session panel with the panel's placement. */
class PanelButtonListener implements ActionListener {

	private final SessionPanel panel;

	PanelButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Placement chosen = panel.itemsByName.get((String) panel.itemCombo.getSelectedItem());
		if (chosen != null && !panel.plan.getGroupItems().contains(chosen)) {
			panel.plan.addGroupItem(chosen);
			chosen.joinGroup(panel.plan);
		}
	}
}
