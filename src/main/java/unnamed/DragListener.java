/*
 * Keeps a DragWindow under the mouse while dragging, holding the pointer at the offset stored in
 * DragWindow.dragOffset from the window's top-left corner.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class DragListener implements MouseMotionListener {
	final DragWindow w;

	DragListener(DragWindow window) {
		w = window;
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		Point where = e.getLocationOnScreen();
		w.setLocation(where.x - DragWindow.dragOffset.x, where.y - DragWindow.dragOffset.y);
	}
}
