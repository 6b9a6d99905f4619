package unnamed;

import java.awt.Color;

/** The drawing options the annotation tools share: line width, text size, stroke and fill colours. */
public class DrawSettings {

	public int width = 3;

	public int size = 24;

	public Color strokeColor = Color.RED;

	public Color fillColor = new Color(0, 0, 0, 0);
}
