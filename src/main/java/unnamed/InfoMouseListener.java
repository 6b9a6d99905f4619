package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Shows the project's summary, the info label's tool tip, in a message when the label is clicked. */
public class InfoMouseListener extends MouseAdapter {

	private final ProjectDialog dialog;

	public InfoMouseListener(ProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		String summary = ((JComponent) e.getComponent()).getToolTipText();
		if (!Checks.isBlank(summary)) {
			JOptionPane.showMessageDialog(dialog, new JLabel(summary), dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
