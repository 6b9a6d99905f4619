package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes the placement chosen in the session panel out of the panel's placement's group. */
class PanelSecondButtonListener implements ActionListener {

	private final SessionPanel panel;

	PanelSecondButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Placement chosen = panel.itemsByName.get((String) panel.itemCombo.getSelectedItem());
		if (chosen != null) {
			panel.plan.removeGroupItem(chosen);
			chosen.leaveGroup(panel.plan);
		}
	}
}
