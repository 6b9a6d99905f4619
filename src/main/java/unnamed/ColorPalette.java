package unnamed;

import java.awt.Color;

/** Colours of the program's status displays. */
public final class ColorPalette {

	/** The bar of a progress display. */
	public static final Color progressColor = new Color(51, 153, 255);

	/** A text marked as wrong. */
	public static final Color highlight = Color.RED;

	/** A text marked as doubtful. */
	public static final Color WARNING = new Color(220, 170, 0);

	private ColorPalette() {
	}
}
