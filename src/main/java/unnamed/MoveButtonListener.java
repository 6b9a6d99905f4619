package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves the item chosen in the source list of the extended options to the target list. */
class MoveButtonListener implements ActionListener {

	private final SessionPanel panel;

	MoveButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object chosen = panel.sourceCombo.getSelectedItem();
		if (chosen != null) {
			panel.targetsByName.put((String) chosen, panel.sourcesByName.remove(chosen));
			panel.sourceCombo.removeItem(chosen);
			panel.targetCombo.addItem(chosen);
		}
	}
}
