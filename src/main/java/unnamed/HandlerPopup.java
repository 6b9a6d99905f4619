package unnamed;

import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JWindow;

/** A small window shown over the main window, holding one component. */
public class HandlerPopup extends JWindow {

	private static final long serialVersionUID = 1L;

	public HandlerPopup(Window owner, JComponent content) {
		super(owner);
		getContentPane().add(content);
		pack();
	}

	public void moveTo(Point location) {
		setLocation(location);
	}
}
