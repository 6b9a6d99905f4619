package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The orthographic button of the navigation bar: the view switches between orthographic and perspective projection. */
class OrthoToggleListener extends MouseAdapter {

	private final ViewNavigator navigator;

	OrthoToggleListener(ViewNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Document3 view = navigator.editor;
		view.setProjection(view.isPerspective() ? Projection.ORTHOGRAPHIC : Projection.PERSPECTIVE);
		navigator.setProjection(view.getProjection());
		navigator.refreshButtons();
	}
}
