package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Builds the item detail panel again when it is resized. */
class ResizeHandler extends ComponentAdapter {

	private final ItemDetailPanel panel;

	ResizeHandler(ItemDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panel.refresh();
	}
}
