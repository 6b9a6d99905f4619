package unnamed;

import javax.swing.JPanel;

/** The extended options of a session panel, shown while its box is checked. */
public class ExtendedOptionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final SessionPanel panel;

	public ExtendedOptionsPanel(SessionPanel panel) {
		this.panel = panel;
	}
}
