package unnamed;

import javax.swing.WindowConstants;

/** Starts the route window on a route of a project of its own. */
class RouteFrameLauncher implements Runnable {

	@Override
	public void run() {
		Project3 project = AppLauncher2.newProject();
		Route route = new Route(project, 1, "1");
		project.getTypes().add(route);
		RouteFrame frame = new RouteFrame(project, route);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
