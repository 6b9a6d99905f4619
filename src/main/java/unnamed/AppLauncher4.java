package unnamed;

import javax.swing.WindowConstants;

/** Starts the route editor on a new route of a project of its own. */
class AppLauncher4 implements Runnable {

	@Override
	public void run() {
		WaypointEditor editor = new WaypointEditor(AppLauncher2.newProject(), null);
		editor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		editor.pack();
		editor.setVisible(true);
	}
}
