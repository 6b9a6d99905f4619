package unnamed;

import java.awt.Graphics2D;

/** Something drawn over a canvas, and asked first whether it applies to the canvas. */
public interface InputHandler {

	/**
	 * Draws over the canvas.
	 *
	 * @return true when the drawing is done and nothing else must draw
	 */
	boolean render(Graphics2D graphics, ViewMode mode, Canvas canvas);

	/** Whether this handler applies to the canvas. */
	boolean isEnabled(Canvas canvas);
}
