/*
 * A component that fills its whole area with one settable paint, black until set, and asks for a 4
 * by 4 pixel size.
 */
package bindings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A separator of a {@link ToolPanel}: a thin bar filled with a paint.
 */
public class ColorFill extends JComponent implements ItemHolder
{
	private static final long serialVersionUID = 1L;

	private Paint paint = Color.BLACK;

	public ColorFill()
	{
		setPreferredSize(new Dimension(4, 4));
	}

	public Paint getPaint()
	{
		return paint;
	}

	public void setPaint(Paint paint)
	{
		this.paint = paint;
		// Asks for a redraw so the new paint shows, since painting reads the field only when Swing
		// repaints.
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		((Graphics2D) g).setPaint(paint);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
