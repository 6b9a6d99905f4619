package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets a window take the program's key events while it has the focus. */
class FocusHandler2 implements WindowFocusListener {

	private final KeyHandler window;

	FocusHandler2(KeyHandler window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		AppContext3 context = AppContext3.getInstance();
		if (context != null) {
			context.addKeyHandler(window);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		AppContext3 context = AppContext3.getInstance();
		if (context != null) {
			context.removeKeyHandler(window);
		}
	}
}
