package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import geom.Point2;
import geom.Point3;

/** Draws handles and labels of the items over a view. */
public final class ShapeRenderer {

	private ShapeRenderer() {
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

	/** Opaque check: the real path runs with none. */
	public static String getFlag() {
		return null;
	}
}
