package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/** A caption line: its text in its own font. */
public class CaptionView extends JLabel {

	private static final long serialVersionUID = 1L;

	public CaptionView(String text) {
		super(text);
	}

	public void setCaptionFont(Font font) {
		setFont(font);
	}
}
