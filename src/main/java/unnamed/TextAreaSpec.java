package unnamed;

import javax.swing.text.JTextComponent;

/** How a text area is shown: label, hint, edit state, component class, initial text, wrapping, border and constraints. */
public record TextAreaSpec(Messages label, Messages hint, EditState state, Class<? extends JTextComponent> componentClass,
		String text, boolean wrap, Object border, String constraints) {

	/** Opaque guard read by menu items as they paint: their real path runs with no style bits (0). */
	public static int getStyleMask() {
		return 0;
	}
}
