package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import java.awt.Rectangle;

import geom.Point2;
import geom.Point3;

/** Draws handles, labels and the shapes of the 2-D overlays over a view. */
public final class ShapeRenderer {

	private ShapeRenderer() {
	}

	static String getFlag() {
		return null;
	}

	/** Draws a rectangle of the given size at the point: filled (with the fill, else the colour) or outlined. */
	public static void drawShape(Graphics2D g, geometry.Point2 corner, int width, int height, FillMode mode, PaintState state) {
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

	/** Draws a triangle marker of the size (pixels) over the point, as it shows in the pass's view, with the composite. */
	public static void drawMarker(Point3 point, int size, NodeKey pass, Graphics2D g, Color fill, Color border, boolean filled,
			boolean outlined, Composite composite) {
		Point2 p = pass.getView().toScreen(point);
		java.awt.Polygon triangle = new java.awt.Polygon(new int[] {(int) p.x - size / 2, (int) p.x + size / 2, (int) p.x},
				new int[] {(int) p.y - size, (int) p.y - size, (int) p.y}, 3);
		Composite previous = g.getComposite();
		g.setComposite(composite);
		if (filled) {
			g.setColor(fill);
			g.fillPolygon(triangle);
		}
		if (outlined) {
			g.setColor(border);
			g.drawPolygon(triangle);
		}
		g.setComposite(previous);
	}

	/** Draws a round point of the radius (pixels) at the screen point, with the composite. */
	public static void drawPoint(Point3 at, int radius, RenderOptions options, Graphics2D g, Object layer, Color color, boolean filled,
			boolean outlined, Composite composite) {
		Composite previous = g.getComposite();
		g.setComposite(composite);
		g.setColor(color);
		int d = 2 * radius, x = (int) at.x - radius, y = (int) at.y - radius;
		if (filled) {
			g.fillOval(x, y, d, d);
		}
		if (outlined) {
			g.drawOval(x, y, d, d);
		}
		g.setComposite(previous);
	}

	/** Draws a line between the screen points; with no second point, a marker of the size (pixels) at the first. */
	public static void drawLine(Point3 from, Point3 to, double width, Color color, RenderOptions options, Graphics2D g) {
		g.setColor(color);
		if (to == null) {
			int s = (int) Math.max(1, width);
			g.drawRect((int) from.x - s / 2, (int) from.y - s / 2, s, s);
			return;
		}
		g.setStroke(new BasicStroke((float) Math.max(1, width)));
		g.drawLine((int) from.x, (int) from.y, (int) to.x, (int) to.y);
	}

	/** Draws a square handle of the size (pixels) where the point shows in the pass's view, with the composite; large ones doubled. */
	public static void drawHandle(Point3 point, int size, NodeKey pass, Graphics2D g, String style, Color color, boolean filled,
			boolean outlined, Composite composite, boolean large) {
		Point2 p = pass.getView().toScreen(point);
		int s = large ? 2 * size : size;
		Composite previous = g.getComposite();
		g.setComposite(composite);
		g.setColor(color);
		if (filled) {
			g.fillRect((int) p.x - s / 2, (int) p.y - s / 2, s, s);
		}
		if (outlined) {
			g.drawRect((int) p.x - s / 2, (int) p.y - s / 2, s, s);
		}
		g.setComposite(previous);
	}

	/** Draws a square handle of the size (pixels) at the point. */
	public static void drawHandle(Point3 point, int size, MeasurementOverlay overlay, Graphics2D g, Color fill, Color border,
			boolean filled, boolean outlined, HandleShape shape) {
		Point2 p = overlay.toScreen(point);
		int s = shape == HandleShape.LARGE ? Math.max(size, 8) : size;
		int x = (int) p.x - s / 2;
		int y = (int) p.y - s / 2;
		if (filled) {
			g.setColor(fill);
			g.fillRect(x, y, s, s);
		}
		if (outlined) {
			g.setColor(border);
			g.setStroke(new BasicStroke(1f));
			g.drawRect(x, y, s, s);
		}
	}

	/** Draws the text at the point, shifted by (dx, dy) and the gap. */
	public static void drawLabel(Point3 point, String text, boolean visible, boolean framed, Color background, Color foreground,
			int dx, int dy, int gap, Object font, MeasurementOverlay overlay, Graphics2D g, boolean above) {
		if (!visible) {
			return;
		}
		Point2 p = overlay.toScreen(point);
		int x = (int) p.x + dx + gap;
		int y = (int) p.y + dy - (above ? gap : -gap);
		if (framed) {
			int w = g.getFontMetrics().stringWidth(text);
			int h = g.getFontMetrics().getHeight();
			g.setColor(background != null ? background : Color.WHITE);
			g.fillRect(x - 2, y - h + 2, w + 4, h);
		}
		g.setColor(foreground != null ? foreground : Color.BLACK);
		g.drawString(text, x, y);
	}

	/** The point as text ("x y z"), transformed by the matrix where given. */
	public static String formatPosition(Point3 point, geom.Matrix4 matrix, Object settings) {
		Point3 p = new Point3(point);
		if (matrix != null) {
			matrix.transform(p);
		}
		return Checks.format(p.x, 3) + " " + Checks.format(p.y, 3) + " " + Checks.format(p.z, 3);
	}

	/** The icon at a resource address, scaled to the size; null where there is none. */
	public static ImageIcon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}
