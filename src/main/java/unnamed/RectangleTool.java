package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A rectangle drawn over the image, filled with the fill colour and outlined with the stroke colour. */
public class RectangleTool extends Annotation {

	public RectangleTool(AnnotationDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getType() {
		return ToolType.RECTANGLES;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		Rectangle2D box = new Rectangle2D.Double();
		box.setFrameFromDiagonal(a, b);
		g.setColor(fillColor);
		g.fill(box);
		g.setColor(strokeColor);
		g.draw(box);
	}
}
