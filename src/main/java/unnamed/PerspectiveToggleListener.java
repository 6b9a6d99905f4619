package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The perspective button of the navigation bar: where the context allows it, the view switches its projection. */
class PerspectiveToggleListener extends MouseAdapter {

	private final ViewNavigator navigator;

	private final AppContext2 context;

	private final Document3 view;

	private final boolean available;

	PerspectiveToggleListener(ViewNavigator navigator, AppContext2 context, Document3 view, boolean available) {
		this.navigator = navigator;
		this.context = context;
		this.view = view;
		this.available = available;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (available && context.isAvailable()) {
			view.setProjection(view.isPerspective() ? Projection.ORTHOGRAPHIC : Projection.PERSPECTIVE);
			navigator.setProjection(view.getProjection());
			navigator.refreshButtons();
		}
	}
}
