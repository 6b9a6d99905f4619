package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the collapsed navigation bar shows the whole bar again. */
class PanelListener extends MouseAdapter {

	private final ViewNavigator navigator;

	PanelListener(ViewNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		navigator.setExpanded(false);
	}
}
