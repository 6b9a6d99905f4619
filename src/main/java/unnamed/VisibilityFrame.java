/*
 * Keeps a MainWindow2 in step with this frame's visibility: showing refreshes it, registers it
 * with AppContext2 and raises its window; hiding stores the frame size, clears the window and
 * unregisters.
 */
package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class VisibilityFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	VisibilityFrame(MainWindow2 owner) throws HeadlessException {
		super();
		this.owner = owner;
	}

	@Override
	public void setVisible(boolean b) {
		int i = MainWindow2.getMode();
		// The superclass call runs first, so on hide the recorded size is read from the
		// already-hidden frame; on show, owner.window must be non-null when toFront is called.
		super.setVisible(b);
		try {
			if(b){
				owner.refresh();
			AppContext2.getInstance().register(owner);
				owner.window.toFront();
			}
			else {
				MainWindow2.windowSize = this.getSize();
				owner.window = null;
				AppContext2.getInstance().unregister(owner);
			}
		} catch (HeadlessException e) {
			throw e;
		}
	}
}
