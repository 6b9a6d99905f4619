package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/** Follows the schedule form's anchoring box: an item not anchored to the placement's date shows its start and end pickers. */
class OptionsToggle implements ActionListener {

	private final EntryListFrame frame;

	private final JPanel pickerPanel;

	OptionsToggle(EntryListFrame frame, JPanel pickerPanel) {
		this.frame = frame;
		this.pickerPanel = pickerPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (frame.enabledCheck.isSelected()) {
			frame.formPanel.remove(pickerPanel);
		} else {
			frame.formPanel.add(pickerPanel);
		}
		frame.formPanel.revalidate();
		frame.pack();
	}
}
