package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the main window sends the close command to its handler; with none registered the window is disposed. */
class CloseHandler extends WindowAdapter {

	private final CommandFrame frame;

	CloseHandler(CommandFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (frame.handler == null || !frame.handler.handle(CallHandler.CLOSE)) {
			frame.dispose();
		}
	}
}
