/*
 * Adds the session panel's extended panel to the form when the clicked box is selected
 * (constraints newline,span,grow) and removes it otherwise. It then lays the form out again and
 * packs the window to fit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows a session panel's extended options while their box is checked. */
class ExtendedBoxListener implements ActionListener {

	private final SessionPanel panel;

	ExtendedBoxListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			panel.formPanel.add(panel.extendedPanel, "newline,span,grow");
		} else {
			panel.formPanel.remove(panel.extendedPanel);
		}
		panel.formPanel.revalidate();
		panel.pack();
	}
}
