package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the activation dialog's window closes it as its close button does. */
public class DialogWindowListener extends WindowAdapter {

	private final ActivationDialog dialog;

	public DialogWindowListener(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
