package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/** The program's main window, for the parts that show themselves in it. */
public final class WindowRegistry {

	private WindowRegistry() {
	}

	public static JFrame getFrame() {
		return AppContext3.getMainWindow();
	}

	/** What closes the main window: told the window is closing, it closes it as its own close button does. */
	public static WindowListener getHandler() {
		return new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				JFrame frame = getFrame();
				if (frame != null) {
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			}
		};
	}
}
