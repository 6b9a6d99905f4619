/*
 * Sends the password dialog's window-closing event to the dialog's cancel action, so closing the
 * window acts like pressing cancel.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the password dialog's window cancels it. */
class WindowCloseHandler extends WindowAdapter {

	private final PasswordDialog dialog;

	WindowCloseHandler(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancelAction.actionPerformed(null);
	}
}
