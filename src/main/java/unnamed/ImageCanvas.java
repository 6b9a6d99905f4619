/*
 * Draws the annotation dialog's image and passes mouse presses, drags and releases, in image
 * pixels, to the dialog's current tool. A press goes to the tool, or to the one selectTool gives
 * for its type once it is complete, and sets the dialog's pending flag. Drags and releases reach
 * the tool only while that flag is set. Each annotation the dialog holds is painted over the image
 * through the canvas's transform.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/** The annotation dialog's view of its image: it draws the dialog's annotations and hands the mouse to its tool. */
public class ImageCanvas extends CanvasBase {

	private static final long serialVersionUID = 1L;

	private final AnnotationDialog dialog;

	public ImageCanvas(AnnotationDialog dialog, BufferedImage image, String caption, String emptyText) {
		super(image, caption, emptyText, Color.DARK_GRAY);
		this.dialog = dialog;
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Annotation tool = dialog.currentTool;
				if (tool == null) {
					return;
				}
				if (tool.isComplete()) {
					tool = dialog.selectTool(tool.getType());
				}
				tool.mousePressed(toImage(e));
				// Drags and releases are passed on only while this is set.
				dialog.toolPending = true;
				repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dialog.currentTool != null && dialog.toolPending) {
					dialog.currentTool.mouseDragged(toImage(e));
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (dialog.currentTool != null && dialog.toolPending) {
					dialog.currentTool.mouseReleased(toImage(e));
					dialog.refreshControls();
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** A mouse position in image pixels. */
	private Point2D toImage(MouseEvent e) {
		try {
			// Inverting the image transform maps a component point back to image pixels: at scale
			// 2 with no offset, (100, 40) becomes (50, 20).
			return getImageTransform().inverseTransform(e.getPoint(), null);
		} catch (NoninvertibleTransformException ex) {
			// A transform that cannot be inverted, such as one of zero scale, leaves the raw
			// component point.
			return e.getPoint();
		}
	}

	@Override
	protected void paintOverlay(Graphics2D g, AffineTransform transform) {
		for (Annotation shape : dialog.tools) {
			shape.draw(g, transform, true);
		}
	}
}
