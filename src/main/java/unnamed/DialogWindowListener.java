package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a dialog's window (the activation dialog's, the project chooser's, the document dialog's) closes it as its close button does. */
public class DialogWindowListener extends WindowAdapter {

	private final Runnable close;

	public DialogWindowListener(ActivationDialog dialog) {
		this.close = dialog::closeDialog;
	}

	public DialogWindowListener(ProjectChooserDialog dialog) {
		this.close = dialog::cancel;
	}

	public DialogWindowListener(DocumentDialog dialog) {
		this.close = dialog::cancel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}
