package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the feature window as its close button does. */
class WindowEventHandler extends WindowAdapter {

	private final MainWindow window;

	WindowEventHandler(MainWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		window.close();
	}
}
