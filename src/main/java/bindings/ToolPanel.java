package bindings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

import unnamed.Document3;

/**
 * A panel of tool buttons over a 3-D view, painted with its fills.
 */
public abstract class ToolPanel extends JPanel implements ItemHolder
{
	private static final long serialVersionUID = 1L;

	/** The item the panels are placed beside; none: they start at the view's edge. */
	protected static ItemHolder MAX_LEVEL = null;

	/** The paint of the panel, of its pressed buttons and of its disabled buttons. */
	protected Paint fill;
	protected Paint activeFill;
	protected Paint disabledFill;
	/** The stroke of the panel's border, or null for none. */
	protected Stroke style;
	/** The view the panel's buttons work on. */
	protected final Document3 canvas;

	protected ToolPanel(Document3 canvas)
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.canvas = canvas;
		setOpaque(false);
	}

	public Document3 getCanvas()
	{
		return canvas;
	}

	/** Whether the panel keeps its size whatever the size of the view. */
	protected abstract boolean isFixedSize();

	/** The input events the panel's buttons answer, as a mask of {@link unnamed.InputEventType}s. */
	protected abstract int getEventMask();

	/** Where the panel is drawn in a view of a size. */
	public abstract RoundRectangle2D getBounds(Dimension view);

	public void addButton(ToolButton button)
	{
		addItem(button);
	}

	/** Adds a button, a separator or a panel of further buttons. */
	public void addItem(ItemHolder item)
	{
		add((Component) item);
		revalidate();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (fill != null)
		{
			g2.setPaint(isEnabled() ? fill : disabledFill);
			g2.fill(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 10, 10));
		}
		if (style != null)
		{
			g2.setStroke(style);
			g2.draw(new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 10, 10));
		}
	}
}
