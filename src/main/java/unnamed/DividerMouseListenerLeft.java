package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor over a split pane divider's button of the toolbar. */
class DividerMouseListenerLeft extends MouseAdapter {

	final ToolbarPanel2 toolbar;

	DividerMouseListenerLeft(ToolbarPanel2 toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
