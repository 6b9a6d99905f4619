package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/** An ellipse drawn over the image inside the box from the first point to the second. */
public class CircleTool extends Annotation {

	public CircleTool(AnnotationDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getType() {
		return ToolType.CIRCLES;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		Ellipse2D ellipse = new Ellipse2D.Double();
		ellipse.setFrameFromDiagonal(a, b);
		g.setColor(fillColor);
		g.fill(ellipse);
		g.setColor(strokeColor);
		g.draw(ellipse);
	}
}
