/*
 * Tests SphereView inside a full main window opened on a temporary project, and then alone with
 * its own dispatcher. The first test opens the view from the menu and polls screen pixels with a
 * Robot until the sphere shows red. It then sends a translation as an edit event and reads it back
 * from the TransformGroup kept as the branch group's user data. Finally it checks that closing the
 * frame leaves no history-change listener registered. The second test checks that a matrix the
 * view dispatches itself leaves its transform at identity, and that a top-view canvas gets no
 * group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import geom.Matrix4;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SphereViewTest {

	/** The main window's sphere view draws a red sphere on its Java3D canvas and moves it on an edit event sent through the registry. */
	@Test
	void showsSphereAndFollowsEditEvents(@TempDir Path folder) throws Exception {
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		// The item is found by position, the second menu's third entry, so reordering the menus
		// breaks this cast.
		JMenuItem item = window.getJMenuBar().getMenu(1).getItem(2);
		SphereViewAction action = (SphereViewAction) item.getAction();
		SwingUtilities.invokeAndWait(item::doClick);
		// This waits for the action's own frame, not just any window, to be on screen before its
		// canvas is read.
		Window shown = Windows.await(w -> w == action.frame && w.isShowing());
		Canvas3D canvas3D = action.canvas.getCanvas3D();
		BranchGroup group = action.view.getBranchGroup(action.canvas);
		assertNotNull(group);

		Color centre = null;
		Robot robot = new Robot();
		// Rendering is asynchronous, so one pixel is sampled every 100 ms, up to 100 times (about
		// 10 s), until it reads red. The pixel sits a quarter of the canvas width in from the left
		// and halfway down.
		for (int i = 0; i < 100 && (centre == null || !isRed(centre)); i++) {
			Thread.sleep(100);
			Point at = canvas3D.getLocationOnScreen();
			centre = robot.getPixelColor(at.x + canvas3D.getWidth() / 4, at.y + canvas3D.getHeight() / 2);
		}
		assertTrue(isRed(centre), "sphere drawn red: " + centre);

		Matrix4 moved = new Matrix4();
		moved.setTranslation(new Vector3d(1, 2, 3));
		Context2 values = new Context2();
		values.put("", moved);
		new ViewDispatcher(window, "").dispatch(GlobalFlags.EDITION_START, values);
		// The view keeps the sphere's TransformGroup as the branch group's user data, and its
		// translation must equal the (1, 2, 3) just sent.
		Transform3D transform = new Transform3D();
		((TransformGroup) group.getUserData()).getTransform(transform);
		Vector3d translation = new Vector3d();
		transform.get(translation);
		assertEquals(new Vector3d(1, 2, 3), translation);

		SwingUtilities.invokeAndWait(shown::dispose);
		// This empty task lets the events queued by dispose run first, so the listener check sees
		// their effect.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(ListenerRegistry.getListeners(EventType.EVT_TYPE_HISTORY_CHANGE).isEmpty());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	private static boolean isRed(Color color) {
		// A colour counts as red when its red channel is above 150 and beats green and blue by
		// more than 80 each. For example, (200, 60, 40) passes, and (200, 150, 40) fails since 200
		// - 150 is only 50.
		return color.getRed() > 150 && color.getRed() - color.getGreen() > 80 && color.getRed() - color.getBlue() > 80;
	}

	/** A view ignores the events it sends itself, and builds no group for a canvas that is not a point of view. */
	@Test
	void ignoresOwnEchoAndOtherViews() throws Exception {
		ViewDispatcher dispatcher = new ViewDispatcher(new JFrame(), "");
		SphereView view = new SphereView(dispatcher);
		Canvas pov = new Canvas("", "");
		// A point-of-view canvas gets a branch group, and the top-view canvas below gets null.
		pov.setCanvas3D(new Canvas3D(org.jogamp.java3d.utils.universe.SimpleUniverse.getPreferredConfiguration()), ViewMode.POV);
		BranchGroup group = view.getBranchGroup(pov);
		Canvas top = new Canvas("", "");
		top.setCanvas3D(new Canvas3D(org.jogamp.java3d.utils.universe.SimpleUniverse.getPreferredConfiguration()), ViewMode.TOP_VIEW);
		assertNull(view.getBranchGroup(top));

		// Registering the view lets a dispatched event reach it, and the finally removes it again
		// so the static registry is left as it was.
		ListenerRegistry.addListener(EventType.EVT_TYPE_OPEN, view);
		try {
			Matrix4 moved = new Matrix4();
			moved.setTranslation(new Vector3d(5, 0, 0));
			Context2 values = new Context2();
			values.put("", moved);
			view.dispatch(GlobalFlags.EDITION_START, values);
			Transform3D transform = new Transform3D();
			((TransformGroup) group.getUserData()).getTransform(transform);
			// The view itself dispatched the translation of 5, so the transform must still be the
			// identity.
			assertTrue(transform.getBestType() == Transform3D.IDENTITY || transform.equals(new Transform3D()));
		} finally {
			ListenerRegistry.removeListener(EventType.EVT_TYPE_OPEN, view);
		}
	}
}
