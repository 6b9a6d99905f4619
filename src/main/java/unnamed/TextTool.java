package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

/** A text written over the image where the mouse is pressed, typed on the keyboard; Enter ends it. */
public class TextTool extends Annotation {

	private final StringBuilder text = new StringBuilder();

	private Color foreground;

	private Color background;

	private int fontSize;

	public TextTool(AnnotationDialog dialog) {
		super(dialog);
		this.foreground = strokeColor;
		this.background = fillColor;
		this.fontSize = dialog.getDrawSize();
	}

	@Override
	public ToolType getType() {
		return ToolType.TEXTS;
	}

	@Override
	public int getCursor() {
		return Cursor.TEXT_CURSOR;
	}

	/** Sets the whole text at a point, with its colours; the text is then complete. */
	public void setText(String text, Point2D at, Color foreground, Color background) {
		this.text.setLength(0);
		this.text.append(text);
		this.start = at;
		this.end = at;
		this.foreground = foreground;
		this.background = background;
		setComplete(true);
	}

	public String getText() {
		return text.toString();
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public void mouseReleased(Point2D point) {
		end = start;
	}

	/** Types a character into the text, Backspace removes the last one, Enter ends the text. */
	public boolean handleKeyEvent(KeyEvent e) {
		if (start == null || isComplete()) {
			return false;
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			setComplete(text.length() > 0);
		} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (text.length() > 0) {
				text.setLength(text.length() - 1);
			}
		} else if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(e.getKeyChar())) {
			text.append(e.getKeyChar());
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		g.setFont(g.getFont().deriveFont(Font.PLAIN, fontSize));
		FontMetrics metrics = g.getFontMetrics();
		int x = (int) a.getX();
		int y = (int) a.getY();
		if (background != null) {
			g.setColor(background);
			g.fillRect(x, y, metrics.stringWidth(text.toString()) + 4, metrics.getHeight());
		}
		g.setColor(foreground);
		g.drawString(text.toString(), x + 2, y + metrics.getAscent());
	}
}
