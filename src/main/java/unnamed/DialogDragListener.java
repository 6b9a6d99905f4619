package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/** Moves an undecorated dialog by the distance the mouse was dragged over it, when the button is let go. */
class DialogDragListener extends MouseAdapter {

	private final JDialog dialog;

	private Point pressed;

	DialogDragListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = e.getLocationOnScreen();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (pressed != null) {
			Point released = e.getLocationOnScreen();
			Point at = dialog.getLocation();
			dialog.setLocation(at.x + released.x - pressed.x, at.y + released.y - pressed.y);
			pressed = null;
		}
	}
}
