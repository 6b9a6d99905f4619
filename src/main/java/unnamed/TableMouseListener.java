package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Hands the mouse events of a window's table to the window, which listens to the mouse itself. */
class TableMouseListener implements MouseListener {

	private final MouseListener window;

	TableMouseListener(MouseListener window) {
		this.window = window;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		window.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		window.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		window.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		window.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		window.mouseExited(e);
	}
}
