package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Makes the archive window take the navigation keys while it has the focus. */
class FrameFocusListener implements WindowFocusListener {

	private final MainWindow2 owner;

	FrameFocusListener(MainWindow2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		owner.active = true;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		owner.active = false;
	}
}
