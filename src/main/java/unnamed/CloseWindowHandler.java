package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/** Closing the text input dialog's window answers its option pane as closed. */
class CloseWindowHandler extends WindowAdapter {

	private final TextInputDialog dialog;

	CloseWindowHandler(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
	}
}
