/*
 * Draws an annotation arrow: strokes the line between the two points, then fills a triangular head
 * whose tip sits on the second point.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/** An arrow drawn over the image from the first point, its head at the second. */
public class ArrowTool extends Annotation {

	public ArrowTool(AnnotationDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getType() {
		return ToolType.ARROWS;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		g.setColor(strokeColor);
		g.draw(new Line2D.Double(a, b));
		double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
		// The head grows with the stroke width: width 1 gives 4·1+6 = 10 units.
		double head = 4.0 * width + 6.0;
		Path2D tip = new Path2D.Double();
		tip.moveTo(b.getX(), b.getY());
		// Each back corner lies head units behind the tip, 30 degrees (π/6) either side of the
		// line's direction.
		tip.lineTo(b.getX() - head * Math.cos(angle - Math.PI / 6), b.getY() - head * Math.sin(angle - Math.PI / 6));
		tip.lineTo(b.getX() - head * Math.cos(angle + Math.PI / 6), b.getY() - head * Math.sin(angle + Math.PI / 6));
		tip.closePath();
		g.fill(tip);
	}
}
