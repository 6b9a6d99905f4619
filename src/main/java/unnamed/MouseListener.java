package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The mouse on a point-of-view window's overlay icon: a click shows or hides the overlay, and makes the window the active one. */
public class MouseListener extends MouseAdapter {

	private final PovView owner;
	private final PovView view;

	/** @param host the host window of the view (not needed by a click) */
	public MouseListener(PovView owner, PovView view, ComponentHost host) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		view.setShowOverlay(!view.isShowOverlay());
		view.setOverlayEnabled(view.isShowOverlay());
		owner.updateOverlayIcon(view.isShowOverlay());
	}
}
