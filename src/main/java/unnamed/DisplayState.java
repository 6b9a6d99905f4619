package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;

/** The screen the program shows on: its size and its scale (its resolution against 96 dpi). */
public class DisplayState {

	final int width;

	final int height;

	final double scale;

	DisplayState(int width, int height, double scale) {
		this.width = width;
		this.height = height;
		this.scale = scale;
	}

	/** The screen now. */
	public static DisplayState current() {
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		return new DisplayState(bounds.width, bounds.height, scale());
	}

	/** The screen's scale now. */
	public static double scale() {
		return Toolkit.getDefaultToolkit().getScreenResolution() / 96.0;
	}
}
