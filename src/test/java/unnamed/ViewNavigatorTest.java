/*
 * Checks the navigation bar that SelectionEditor's initialisation adds to a view: camera moves and
 * turns, the projection switch, collapsing, the top-view button count, and the selection-box
 * picker. BoxEditor fills every abstract member with an empty or fixed answer, so only the base
 * class's behaviour is exercised. Each test first opens a main window through RoutesTest, builds
 * the editor on the event thread, finds buttons by index via Windows.all in layout order, and
 * closes the window at the end. Some buttons are driven by a raw press or click through press
 * rather than by doClick.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Point3;

class ViewNavigatorTest {

	/** The smallest 3-D selection editor: its view with the navigation bar its initialisation adds. */
	static class BoxEditor extends SelectionEditor {
		private static final long serialVersionUID = 1L;

		/**
		 * With no mode given the editor is a 3-D view, which gets the full navigation bar.
		 */
		BoxEditor() {
			this(ViewMode.VIEW3D);
		}

		BoxEditor(ViewMode mode) {
			super(null, mode);
			// initialize runs after the super constructor, so the navigation bar exists as soon as
			// the editor is built; the tests look it up right after construction.
			initialize();
		}

		/**
		 * Each override below returns an empty, null or fixed value: isAllowed grants every
		 * capability and createOverlay hands back the node it receives.
		 */
		@Override public String getKindName() { return ""; }
		@Override public DataLayer getCurrentLayer() { return null; }
		@Override public BranchGroup createOverlay(Document3 other, BranchGroup node) { return node; }
		@Override public void navigateHistory(int change) { }
		@Override public String[] getBackHistory() { return new String[0]; }
		@Override public String[] getForwardHistory() { return new String[0]; }
		@Override public boolean isRecyclable() { return false; }
		@Override public void updateOverlayIcon(boolean status) { }
		@Override public boolean isAllowed(String capability) { return true; }
		@Override public List<MenuItem> getContextMenu(Object source) { return List.of(); }
		@Override protected boolean handleDrop(DropTargetDropEvent event) { return false; }
		@Override protected boolean handleFileDrop(DropTargetDropEvent event, List<File> files, ToolItem selected) { return false; }
		@Override protected List<ViewAction> createToolbarItems() { return List.of(); }
	}

	/**
	 * Dispatches one mouse event of the given kind at (1, 1) with the left button, click count 1
	 * and no popup trigger, and waits for it on the event thread.
	 */
	static void press(Component button, int id) throws Exception {
		SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	/** The view's navigation bar moves and turns the camera, switches the projection, collapses and opens again. */
	@Test
	void movesTurnsSwitchesProjectionAndCollapses(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		// A one-element array lets the event-thread lambda hand the new editor back to the test
		// thread.
		BoxEditor[] view = new BoxEditor[1];
		SwingUtilities.invokeAndWait(() -> view[0] = new BoxEditor());
		ViewNavigator navigator = Windows.all(view[0], ViewNavigator.class).get(0);
		List<JButton> buttons = Windows.all(navigator, JButton.class);
		ViewCanvas canvas = view[0].getCanvas();

		// Button 4 reacts to a press: the eye moves off zero in x while y stays at zero.
		press(buttons.get(4), MouseEvent.MOUSE_PRESSED);
		Point3 eye = canvas.getCameraPosition(null);
		assertNotEquals(0.0, eye.x);
		assertEquals(0.0, eye.y, 1e-9);
		// Button 9 reacts to a click and turns the look direction to x = -1.
		press(buttons.get(9), MouseEvent.MOUSE_CLICKED);
		geom.Vec3 look = new geom.Vec3();
		canvas.getCamera(look, null, null, null);
		assertEquals(-1.0, look.x, 1e-9);

		assertTrue(view[0].isPerspective());
		// The view starts in perspective, and button 11 switches it to orthographic.
		press(buttons.get(11), MouseEvent.MOUSE_CLICKED);
		assertEquals(Projection.ORTHOGRAPHIC, view[0].getProjection());

		// Button 0 hides the bar and shows a collapsed panel; the first button of that panel
		// brings the bar back and hides the panel again.
		SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
		assertFalse(navigator.isVisible());
		JPanel collapsed = navigator.getCollapsedPanel();
		assertTrue(collapsed.isVisible());
		press(Windows.all(collapsed, JButton.class).get(0), MouseEvent.MOUSE_CLICKED);
		assertTrue(navigator.isVisible());
		assertFalse(collapsed.isVisible());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** A selection editor in the top view gets the navigation bar without the 3-D buttons. */
	@Test
	void topViewGetsTheNavigationBar(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		BoxEditor[] view = new BoxEditor[1];
		SwingUtilities.invokeAndWait(() -> view[0] = new BoxEditor(ViewMode.TOP_VIEW));
		// In the top view the bar has 7 buttons, fewer than the indices up to 11 used in the 3-D
		// test.
		assertEquals(7, Windows.all(view[0], ViewNavigator.class).get(0).getButtonCount());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** The selection button switches selection mode on and pops up the box picker; its centre and size set the editor's box. */
	@Test
	void picksSelectionBoxCentreAndSize(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		JFrame[] frame = new JFrame[1];
		BoxEditor[] view = new BoxEditor[1];
		// The editor is put in a visible 600×400 frame, since the picker is searched for among
		// showing components.
		SwingUtilities.invokeAndWait(() -> {
			view[0] = new BoxEditor();
			frame[0] = new JFrame();
			frame[0].add(view[0]);
			frame[0].setSize(600, 400);
			frame[0].setVisible(true);
		});
		ViewNavigator navigator = Windows.all(view[0], ViewNavigator.class).get(0);
		List<JButton> buttons = Windows.all(navigator, JButton.class);
		// The last button of the bar is the selection button.
		press(buttons.get(buttons.size() - 1), MouseEvent.MOUSE_CLICKED);
		assertTrue(view[0].isSelectionMode());

		ValuePickerPanel picker = null;
		// Polls up to 100 times, 50 ms apart, across all windows; a window without a showing
		// picker keeps the earlier find, so within a pass the last window that has one wins.
		for (int i = 0; i < 100 && picker == null; i++) {
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				List<ValuePickerPanel> found = Windows.all(w, ValuePickerPanel.class);
				picker = found.isEmpty() || !found.get(0).isShowing() ? picker : found.get(0);
			}
		}
		assertNotNull(picker);
		List<VectorPanel> vectors = Windows.all(picker, VectorPanel.class);
		// The first VectorPanel holds the centre, which starts at (0, 0, 0), and the second holds
		// the size, which starts at (2, 2, 2).
		assertEquals(new Point3(0, 0, 0), vectors.get(0).getValue());
		assertEquals(new Point3(2, 2, 2), vectors.get(1).getValue());
		JSpinner centreX = Windows.all(vectors.get(0), JSpinner.class).get(0);
		JSpinner sizeZ = Windows.all(vectors.get(1), JSpinner.class).get(2);
		// Setting centre x to 3 and size z to 4 gives a box centred at (3, 0, 0) with size (2, 2,
		// 4), read right after the event-thread calls return.
		SwingUtilities.invokeAndWait(() -> centreX.setValue(3.0));
		SwingUtilities.invokeAndWait(() -> sizeZ.setValue(4.0));
		ColorStops box = view[0].getSelectionBox();
		assertEquals(new Point3(3, 0, 0), box.getCenter());
		assertEquals(new Point3(2, 2, 4), box.getSize());
		// The frame holding the editor is disposed before the main window is closed.
		SwingUtilities.invokeAndWait(frame[0]::dispose);
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}
}
