package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A component that shows an image fitted to its size, on a background, with a caption below it where there is
 * no image, and a marked point on the image.
 */
public class CanvasBase extends JComponent {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;

	private final String caption;

	private final String emptyText;

	private final Color background;

	private Point marker;

	private int layer;

	public CanvasBase(BufferedImage image, String caption, String emptyText, Color background) {
		this.image = image;
		this.caption = caption;
		this.emptyText = emptyText;
		this.background = background;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Removes the image and the marked point. */
	public void clear() {
		image = null;
		marker = null;
		repaint();
	}

	/** Marks a point of the image (in image pixels) on a layer; the canvas repaints where asked. */
	public void setLayer(int layer, Point marker, boolean repaint) {
		this.layer = layer;
		this.marker = marker;
		if (repaint) {
			repaint();
		}
	}

	/** The image's size (with the insets) unless a size was set. */
	@Override
	public java.awt.Dimension getPreferredSize() {
		if (isPreferredSizeSet() || image == null) {
			return super.getPreferredSize();
		}
		java.awt.Insets in = getInsets();
		return new java.awt.Dimension(image.getWidth() + in.left + in.right, image.getHeight() + in.top + in.bottom);
	}

	/** The transform from image pixels to the component: the image fitted inside the insets, centred. */
	public AffineTransform getImageTransform() {
		AffineTransform t = new AffineTransform();
		if (image == null) {
			return t;
		}
		java.awt.Insets in = getInsets();
		double w = Math.max(1, getWidth() - in.left - in.right);
		double h = Math.max(1, getHeight() - in.top - in.bottom);
		double scale = Math.min(w / image.getWidth(), h / image.getHeight());
		t.translate(in.left + (w - scale * image.getWidth()) / 2, in.top + (h - scale * image.getHeight()) / 2);
		t.scale(scale, scale);
		return t;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (background != null) {
			g2.setColor(background);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		if (image == null) {
			g2.setColor(Color.WHITE);
			g2.drawString(emptyText == null ? "" : emptyText, 10, getHeight() / 2);
		} else {
			AffineTransform t = getImageTransform();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image, t, null);
			if (marker != null) {
				java.awt.geom.Point2D p = t.transform(marker, null);
				g2.setColor(Color.RED);
				g2.drawOval((int) p.getX() - 5, (int) p.getY() - 5, 10, 10);
			}
			paintOverlay(g2, t);
		}
		if (caption != null && !caption.isEmpty()) {
			g2.setColor(Color.WHITE);
			g2.drawString(caption, 10, getHeight() - 10);
		}
		g2.dispose();
	}

	/** Draws over the image, through the transform from image pixels to the component. */
	protected void paintOverlay(Graphics2D g, AffineTransform transform) {
	}
}
