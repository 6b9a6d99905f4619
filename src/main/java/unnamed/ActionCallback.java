package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** The help button of a schedule window: shows the window's summary. */
class ActionCallback implements ActionListener {

	private final EntryListFrame frame;

	private final String title;

	ActionCallback(EntryListFrame frame, String title) {
		this.frame = frame;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(frame, frame.buildSummary(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
