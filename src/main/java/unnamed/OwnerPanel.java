package unnamed;

import javax.swing.JPanel;

/** A panel that follows being shown. */
class OwnerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	OwnerPanel() {
		addComponentListener(new ComponentShownAdapter(this));
	}
}
