package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the scene dialog's position panel in a panel while its box is checked. */
public class PanelToggleListener implements ActionListener {

	private final SceneCameraDialog dialog;

	private final JPanel panel;

	public PanelToggleListener(SceneCameraDialog dialog, JPanel panel) {
		this.dialog = dialog;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			panel.add(dialog.positionPanel, "cell 0 2,grow");
		} else {
			panel.remove(dialog.positionPanel);
		}
		panel.revalidate();
		dialog.pack();
	}
}
