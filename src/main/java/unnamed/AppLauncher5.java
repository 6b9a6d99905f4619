package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Starts the box picker on a window of its own, with the default box. */
class AppLauncher5 implements Runnable {

	@Override
	public void run() {
		JFrame owner = new JFrame();
		owner.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		owner.setSize(400, 300);
		owner.setVisible(true);
		new ValuePickerPanel(owner.getContentPane(), null, false).setVisible(true);
	}
}
