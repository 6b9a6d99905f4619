package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The view mode button of the navigation bar: the view switches between its standard and its alternate image. */
class ViewModeListener extends MouseAdapter {

	private final ViewNavigator navigator;

	ViewModeListener(ViewNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Document3 view = navigator.editor;
		view.setViewType(view.getViewType() == ViewType.STANDARD ? ViewType.ALTERNATE : ViewType.STANDARD, false, false);
	}
}
