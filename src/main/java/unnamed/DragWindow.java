package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

/** An undecorated window moved by dragging it; dragOffset is the point inside it where it was taken. */
class DragWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	static Point dragOffset = new Point();

	DragWindow() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragOffset = e.getPoint();
			}
		});
		addMouseMotionListener(new DragListener(this));
	}
}
