package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the position dialog's window does what its Cancel button does. */
public class CloseListener extends WindowAdapter {

	private final PositionDialog dialog;

	public CloseListener(PositionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirm();
	}
}
