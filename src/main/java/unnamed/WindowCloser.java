package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the import dialog's window closes the dialog. */
public class WindowCloser extends WindowAdapter {

	private final ImportDialog dialog;

	public WindowCloser(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
