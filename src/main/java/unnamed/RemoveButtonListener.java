package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the item chosen in the source list of the extended options. */
class RemoveButtonListener implements ActionListener {

	private final SessionPanel panel;

	RemoveButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object chosen = panel.sourceCombo.getSelectedItem();
		if (chosen != null) {
			panel.sourcesByName.remove(chosen);
			panel.sourceCombo.removeItem(chosen);
		}
	}
}
