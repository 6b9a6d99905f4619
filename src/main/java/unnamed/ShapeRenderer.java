package unnamed;

import geometry.Point2;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Draws the shapes of the 2-D overlays. */
public final class ShapeRenderer {

	private ShapeRenderer() {
	}

	static String getFlag() {
		return null;
	}

	/** Draws a rectangle of the given size at the point: filled (with the fill, else the colour) or outlined. */
	public static void drawShape(Graphics2D g, Point2 corner, int width, int height, FillMode mode, PaintState state) {
		Composite composite = g.getComposite();
		if (state.composite != null) {
			g.setComposite(state.composite);
		}
		Rectangle shape = new Rectangle((int) corner.x, (int) corner.y, width, height);
		if (mode == FillMode.FILLED) {
			g.setPaint(state.fill != null ? state.fill : state.color);
			g.fill(shape);
		}
		if (state.stroke != null || mode != FillMode.FILLED) {
			if (state.stroke != null) {
				g.setStroke(state.stroke);
			}
			g.setColor(state.color);
			g.draw(shape);
		}
		g.setComposite(composite);
	}
}
