package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/** Shows the buttons that group the chosen placement with the panel's placement while the include box is checked. */
class IncludeBoxListener implements ActionListener {

	private final SessionPanel panel;

	private final JPanel buttons;

	IncludeBoxListener(SessionPanel panel, JPanel buttons) {
		this.panel = panel;
		this.buttons = buttons;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.includeBox.isSelected()) {
			panel.topPanel.add(buttons, "span");
		} else {
			panel.topPanel.remove(buttons);
		}
		panel.topPanel.revalidate();
		panel.pack();
	}
}
