/*
 * Checks that a RouteFrame opened for a route of a freshly opened project shows that route's
 * waypoints in a table, one row per waypoint. It also checks which waypoint value ends up in each
 * column and how the values are turned for display. The test builds the project and main window,
 * adds a route and opens one frame per route on the event thread. It then reads the table and
 * closes every window it opened.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RouteFrameTest {

	/** Behind the licence: the route window lists each of the project's routes, its waypoints with their times. */
	@Test
	void listsTheProjectsRoutesWithTheirDurations(@TempDir Path folder) throws Exception {
		AppContext3 context = new AppContext3();
		// Opening the temporary folder's project through AppContext3 creates the main window that
		// the static getMainWindow then returns.
		context.onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), new HashMap<>());
		MainFrame3 window = AppContext3.getMainWindow();
		Project3 project = window.getController();
		Route route = new Route(project, 1, "Quay");
		route.addWaypoint(new Waypoint(1, route, 1, 2, 3, 0, "L0", 0, "start"));
		// This is the row that is checked. The PI/2 rotation must appear as 90 degrees in column
		// 4, and 90000 must appear as formatDuration(90000) in column 6.
		route.addWaypoint(new Waypoint(2, route, 4, 5, 6, Math.PI / 2, "L1", 90000, "turn"));
		project.getTypes().add(route);

		for (Route each : project.getTypes()) {
			// A one-element array lets the lambda, which runs on the event thread, hand the built
			// frame back to the test thread.
			RouteFrame[] frame = new RouteFrame[1];
			// invokeAndWait waits until the frame exists and is shown, so its table can be looked
			// up straight after.
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new RouteFrame(project, each);
				frame[0].setVisible(true);
			});
			JTable table = Windows.all(frame[0].getContentPane(), JTable.class).get(0);
			assertEquals(2, table.getRowCount());
			assertEquals(2, table.getValueAt(1, 0));
			assertEquals(4.0, table.getValueAt(1, 1));
			// The delta allows for rounding when PI/2 radians is shown as 90.0 degrees.
			assertEquals(90.0, (Double) table.getValueAt(1, 4), 1e-9);
			assertEquals("L1", table.getValueAt(1, 5));
			assertEquals(TimeFormat.formatDuration(90000), table.getValueAt(1, 6));
			assertEquals("turn", table.getValueAt(1, 7));
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}
