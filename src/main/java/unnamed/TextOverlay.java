package unnamed;

import java.awt.Color;

/** A line of text drawn over a view at a screen position. */
public class TextOverlay implements Overlay {

	private final String text;
	private final int x;
	private final int y;
	private Color color = Color.black;

	public TextOverlay(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return text + " @" + x + "," + y;
	}
}
