package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Pointing at the navigation bar's collapse button brings its buttons and their tool tips up to date. */
class ButtonHoverListener2 extends MouseAdapter {

	private final ViewNavigator navigator;

	ButtonHoverListener2(ViewNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		navigator.refreshButtons();
	}
}
