package unnamed;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Gives the focus back to the component of the frame that had it when the frame lost the focus. */
class FocusGuard implements WindowFocusListener {

	private final CommandFrame frame;

	private Component lastFocused;

	FocusGuard(CommandFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		lastFocused = frame.getMostRecentFocusOwner();
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (lastFocused != null && lastFocused.isShowing()) {
			lastFocused.requestFocusInWindow();
		}
	}
}
