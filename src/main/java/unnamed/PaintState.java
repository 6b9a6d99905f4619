package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;

/** How a shape is painted: its line colour, fill, strokes (plain and zoomed), composite, and its label's font and colour. */
public class PaintState {

	final Color color;

	final Paint fill;

	final Stroke stroke;

	final Stroke zoomStroke;

	final Composite composite;

	final Font font;

	final Color textColor;

	public PaintState(Color color, Paint fill, Stroke stroke, Stroke zoomStroke, Composite composite, Font font, Color textColor) {
		this.color = color;
		this.fill = fill;
		this.stroke = stroke;
		this.zoomStroke = zoomStroke;
		this.composite = composite;
		this.font = font;
		this.textColor = textColor;
	}
}
