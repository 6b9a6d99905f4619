package unnamed;

import javax.swing.WindowConstants;

/** Starts the position editor on a new route of a project of its own. */
class EditorLauncher implements Runnable {

	@Override
	public void run() {
		PositionEditor editor = new PositionEditor(AppLauncher2.newProject(), null);
		editor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		editor.pack();
		editor.setVisible(true);
	}
}
