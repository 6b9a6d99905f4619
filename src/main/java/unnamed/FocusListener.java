package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Refreshes the import dialog's states when it gets the focus back (the folder may have changed meanwhile). */
public class FocusListener extends WindowAdapter {

	private final ImportDialog dialog;

	public FocusListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		dialog.onUpdate(new ChangeEvent3(e.getSource()));
	}
}
