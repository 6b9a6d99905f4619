/*
 * Keeps the session panel's name field and target combo in step with the placement picked in its
 * item combo, found by its shown name in itemsByName.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/** Follows the placement chosen in the session panel: its name, and the items of its target to move to. */
class ItemComboListener implements ActionListener {

	private final SessionPanel panel;

	ItemComboListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Placement chosen = panel.itemsByName.get((String) panel.itemCombo.getSelectedItem());
		panel.nameField2.setText(chosen == null ? "" : chosen.getDisplayName());
		if (panel.targetCombo == null) {
			return;
		}
		// Emptied first so the map holds only the new target's items; with no placement or no
		// resolved target, the combo gets an empty model.
		panel.targetsByName.clear();
		DefaultComboBoxModel<String> names = new DefaultComboBoxModel<>();
		ElementSink target = chosen == null ? null : TimeFormat.resolveTarget(chosen.getTarget());
		if (target != null) {
			for (Item item : target.getItems()) {
				names.addElement(item.getName());
				panel.targetsByName.put(item.getName(), item);
			}
		}
		panel.targetCombo.setModel(names);
	}
}
