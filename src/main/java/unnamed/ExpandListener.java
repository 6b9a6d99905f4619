package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The button of the collapsed navigation bar shows the whole bar again. */
class ExpandListener extends MouseAdapter {

	private final ViewNavigator navigator;

	ExpandListener(ViewNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		navigator.setExpanded(false);
	}
}
