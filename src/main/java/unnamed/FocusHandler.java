package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Gives the focus back to the component of a window that had it when the window lost the focus. */
public class FocusHandler implements WindowFocusListener {

	private final Window window;

	private Component lastFocused;

	public FocusHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		lastFocused = window.getMostRecentFocusOwner();
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (lastFocused != null && lastFocused.isShowing()) {
			lastFocused.requestFocusInWindow();
		}
	}
}
