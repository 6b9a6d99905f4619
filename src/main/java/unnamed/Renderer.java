package unnamed;

import java.awt.Component;

/** Draws a view; a reset makes it lay out and draw the view anew (after the rendering device changed). */
public class Renderer {

	private final Component view;

	public Renderer(Component view) {
		this.view = view;
	}

	public void reset() {
		if (view != null) {
			view.invalidate();
			view.repaint();
		}
	}
}
