package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the edition dialog's window cancels the choice: the edition stays the one it had. */
public class WindowCloseListener2 extends WindowAdapter {

	private final ModeSelectDialog dialog;

	private final BuildType mode;

	public WindowCloseListener2(ModeSelectDialog dialog, BuildType mode) {
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		Log.logger.info("Choice of the edition cancelled, it stays " + mode);
		dialog.cancel();
	}
}
