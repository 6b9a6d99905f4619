package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A shape drawn over an image in the annotation dialog. It takes the dialog's colours and width when it is
 * made, and is drawn from the point where the mouse is pressed to the one where it is released.
 */
public abstract class Annotation {

	protected final AnnotationDialog dialog;

	protected final Color strokeColor;

	protected final Color fillColor;

	protected final int width;

	protected Point2D start;

	protected Point2D end;

	private boolean complete;

	protected Annotation(AnnotationDialog dialog) {
		this.dialog = dialog;
		this.strokeColor = dialog.getStrokeColor();
		this.fillColor = dialog.getFillColor();
		this.width = dialog.getDrawWidth();
	}

	public abstract ToolType getType();

	/** Draws the shape in image coordinates, through a transform from the image to the graphics. */
	protected abstract void drawShape(Graphics2D g, Point2D a, Point2D b);

	/**
	 * Draws the shape.
	 * @param preview whether the shape is still being drawn (it is then drawn where it is, complete or not)
	 */
	public void draw(Graphics g, AffineTransform transform, boolean preview) {
		if (start == null || end == null || (!complete && !preview)) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		drawShape(g2, transform.transform(start, null), transform.transform(end, null));
		g2.dispose();
	}

	public boolean isComplete() {
		return complete;
	}

	protected void setComplete(boolean complete) {
		this.complete = complete;
	}

	public int getCursor() {
		return Cursor.CROSSHAIR_CURSOR;
	}

	public void mousePressed(Point2D point) {
		start = point;
		end = point;
	}

	public void mouseDragged(Point2D point) {
		end = point;
	}

	/** Ends the shape where it has a size. */
	public void mouseReleased(Point2D point) {
		end = point;
		complete = start != null && start.distance(end) > 0;
	}
}
