package unnamed;

import java.awt.Rectangle;

/** Where the main window stands on the screen, and whether it is maximized. */
public class FrameState {

	final Rectangle bounds;

	final int extendedState;

	FrameState(Rectangle bounds, int extendedState) {
		this.bounds = bounds;
		this.extendedState = extendedState;
	}

	/** The main window now; null where none is open. */
	public static FrameState current() {
		MainFrame3 window = AppContext3.getMainWindow();
		return window == null ? null : new FrameState(window.getBounds(), window.getExtendedState());
	}
}
