/*
 * Listens for moves and resizes of a component and, whenever the handler's popup exists and is
 * visible, moves it to the location the handler currently computes, so the popup follows the
 * component.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the handler's popup in place when the watched component is moved
 or resized. */
class PopupRepositionListener extends ComponentAdapter {
	final CommandFrame host;
	private final CallHandler handler;

	PopupRepositionListener(CommandFrame frame, CallHandler handler) {
		host = frame;
		this.handler = handler;
	}

	@Override
	public void componentMoved(ComponentEvent ce) {
		// The null check comes first because a popup may not have been created yet.
		if (handler.getPopup() != null &&
				handler.getPopup().isVisible()) {
			handler.getPopup().moveTo(handler.getPopupLocation());
		}
	}

	@Override
	public void componentResized(ComponentEvent ce) {
		if (handler.getPopup() != null &&
				handler.getPopup().isVisible()) {
			handler.getPopup().moveTo(handler.getPopupLocation());
		}
	}
}
