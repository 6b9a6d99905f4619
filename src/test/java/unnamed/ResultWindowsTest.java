/*
 * Drives the Swing windows end to end: the item table with its filter field, scan toggle and side
 * view, the results browser, the sections run, the spinner and details dialogs, and the result
 * tabs. Each test opens a project through AppContext3, clicks menu items on the event thread with
 * invokeAndWait, and waits for new windows with Windows.await. The side-view tests check what is
 * drawn by scanning rendered images for colours, and they move items with synthetic mouse events.
 * MeasurementOverlay is a shared singleton, so every test that turns on X snapping clears it again
 * in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JScrollPane;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultWindowsTest {

	/**
	 * Builds a surface whose box spans -1 to 1 on each axis around a frame origin at (x, 0, 0),
	 * refreshes its bounds and adds it to the scene's items; callers use x values 100 apart, so
	 * the boxes never overlap.
	 */
	static Surface surface(ProjectDocument project, String name, double x) {
		Surface surface = new Surface(project);
		surface.setName(name, false);
		LocalFrame frame = new LocalFrame();
		frame.setOrigin(new org.jogamp.vecmath.Point3d(x, 0, 0));
		surface.setBox(frame, -1, -1, -1, 1, 1, 1);
		surface.updateBounds();
		project.getScene().getItems().add(surface);
		return surface;
	}

	/** The item table lists the project's items, filters them by the typed text (Escape clears it), isolates the selected one in the side view, and its scan toggle takes the item out of the viewer's selection and back. */
	@Test
	void itemTableFiltersSelectsAndHighlights(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Surface alpha = surface(project, "Alpha", 0);
		Surface beta = surface(project, "Beta", 100);
		// Opening the project through AppContext3 creates the main window that the menu lookups
		// below search.
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenuItem item = Windows.menuItem(window, "Item table");
		SwingUtilities.invokeAndWait(item::doClick);
		MainFrame2 frame = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		JTextField field = Windows.all(frame.getContentPane(), JTextField.class).get(0);
		// One row for each of the two surfaces.
		assertEquals(2, table.getRowCount());

		// Releasing T after "bet" is set applies the filter, which leaves only Beta; Escape then
		// clears the text and restores both rows.
		ResultsBrowserTest.type(field, "bet", KeyEvent.VK_T);
		assertEquals(1, table.getRowCount());
		assertSame(beta, table.getRowObject(0));
		ResultsBrowserTest.type(field, "bet", KeyEvent.VK_ESCAPE);
		assertEquals(2, table.getRowCount());
		assertEquals("", field.getText());

		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		// Selecting Alpha isolates it: Alpha stays visible, Beta is hidden, and Alpha joins the
		// viewer's selection.
		assertSame(alpha, frame.getSelection());
		assertTrue(alpha.isVisible());
		assertFalse(beta.isVisible());
		assertTrue(Viewer.getSelection().contains(alpha));

		JRadioButton scan = Windows.all(frame.getContentPane(), JRadioButton.class).get(0);
		// The first click turns scanning off and empties the viewer's selection; the second click
		// puts Alpha back into it.
		SwingUtilities.invokeAndWait(scan::doClick);
		assertFalse(frame.isScanEnabled());
		assertTrue(Viewer.getSelection().isEmpty());
		SwingUtilities.invokeAndWait(scan::doClick);
		assertTrue(Viewer.getSelection().contains(alpha));

		SwingUtilities.invokeAndWait(frame::dispose);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/**
	 * A detected sphere selected in the item table is drawn in the side view through its own Java3D content (a lit sphere, shaded
	 * around its centre) under its own overlay (its centre handle in dark grey where its centre shows); a frame, a quad or an
	 * extruded feature (its body about its centre) selected is drawn there instead.
	 */
	@Test
	void itemTableSideViewDrawsTheSelectedItem(@TempDir Path folder) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		// The sphere, the frame, the quad and the extrusion make four rows; the extrusion is read
		// from its action's added field so the body check can tell it apart.
		SphereShape sphere = Menu3DTest.detectSphere(window, folder);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Add coordinate frame")::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Add planar quad")::doClick);
		JMenuItem addExtrusion = Windows.menuItem(window, "Add extruded feature");
		SwingUtilities.invokeAndWait(addExtrusion::doClick);
		ExtrudedFeature extrusion = ((AddExtrusionAction) addExtrusion.getAction()).added;
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Item table")::doClick);
		MainFrame2 frame = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		ViewCanvas view = Windows.all(frame.getContentPane(), ViewCanvas.class).get(0);
		assertEquals(4, table.getRowCount());
		for (int row = 0; row < 4; row++) {
			// A final copy of the row index, so the lambda running on the event thread can use it.
			int selected = row;
			// A one-slot array lets the lambda hand the rendered image back to this thread.
			BufferedImage[] image = new BufferedImage[1];
			SwingUtilities.invokeAndWait(() -> {
				table.setRowSelectionInterval(selected, selected);
				image[0] = view.render();
			});
			ModelItem item = (ModelItem) table.getRowObject(row);
			// The quad is located by its first vertex and every other item by its centre, both
			// projected to screen pixels.
			geom.Point2 at = MeasurementOverlay.getInstance().toScreen(new geom.Point3(item instanceof PlanarQuadShape ? item.vertexAt(0) : item.center()));
			boolean drawn = false, darkGrey = false;
			geom.Point3 side = new geom.Point3(item.center());
			side.x += item.getBounds().sizeX() / 2;
			// The reach is 0.6 of the projected half-width along X; for example, a half-width of
			// 20 px gives a reach of 12 px.
			double reach = 0.6 * Math.abs(MeasurementOverlay.getInstance().toScreen(side).x - at.x);
			java.util.Set<Integer> shades = new java.util.HashSet<>();
			int body = 0;
			for (int x = 0; x < image[0].getWidth(); x++) {
				for (int y = 0; y < image[0].getHeight(); y++) {
					int rgb = image[0].getRGB(x, y);
					// A pixel counts as drawn when it is neither the view's background nor light
					// grey.
					boolean shown = rgb != view.getBackground().getRGB() && rgb != Color.LIGHT_GRAY.getRGB();
					darkGrey |= rgb == Color.DARK_GRAY.getRGB();
					// An item counts as drawn when a drawn pixel lies within 8 px horizontally and
					// 14 px vertically of its anchor.
					drawn |= Math.abs(x - at.x) < 8 && Math.abs(y - at.y) < 14 && shown;
					if (Math.abs(x - at.x) < reach && Math.abs(y - at.y) < reach && shown) {
						shades.add(rgb);
						body++;
					}
				}
			}
			assertTrue(drawn, item + " drawn");
			assertTrue(item != sphere || shades.size() > 20, "lit: " + shades.size());
			// The square around the anchor is 2·reach on each side, that is 4·reach² pixels, so
			// more than half of it must be drawn; with a reach of 12 px, that means over 288 of
			// 576 pixels.
			assertTrue(item != sphere && item != extrusion || body > 2 * reach * reach, item + " body: " + body + " of " + reach);
			// Dark grey, the centre handle's colour, may appear anywhere only for the sphere, and
			// the anchor pixel itself must be dark grey only for the sphere.
			assertEquals(item == sphere, darkGrey, item + " alone");
			assertEquals(item == sphere, image[0].getRGB((int) at.x, (int) at.y) == Color.DARK_GRAY.getRGB());
		}
	}

	/** In the item table's side view the mouse drags a detected sphere's centre, snapped to the X axis (the axis shown while it drags), and the sphere view follows; a frame dragged stays on its plane; the picked item is the program's selection. */
	@Test
	void itemTableSideViewDragsItemsWithTheMouse(@TempDir Path folder) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		SphereShape sphere = Menu3DTest.detectSphere(window, folder);
		JMenuItem addFrame = Windows.menuItem(window, "Add coordinate frame");
		SwingUtilities.invokeAndWait(addFrame::doClick);
		FrameFeature frameItem = ((AddFrameAction) addFrame.getAction()).added;
		JMenuItem sphereView = Windows.menuItem(window, "Sphere view");
		SwingUtilities.invokeAndWait(sphereView::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Item table")::doClick);
		MainFrame2 frame = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		SelectionEditor editor = Windows.all(frame.getContentPane(), SelectionEditor.class).get(0);
		// X snapping must be on before the drag; the finally block turns it off and clears the
		// shared points, so later tests start from a clean overlay.
		MeasurementOverlay.getInstance().setSnapX(true);
		try {
			BufferedImage shot = drag(table, editor, sphere, 40, -30);
			geom.Point32 centre = ((SphereShape) table.getRowObject(table.getSelectedRow())).center();
			// Only x may change under X snapping: x must differ from 2 by more than 0.05, while y
			// and z stay at 1 and 0.
			assertTrue(Math.abs(centre.x - 2) > 0.05, "moved: " + centre);
			assertEquals(1, centre.y, 0.01);
			assertEquals(0, centre.z, 0.01);
			assertTrue(App.getSelection().contains(sphere));
			assertTrue(axisShown(editor, shot), "the axis shown while dragging");
			Transform3D moved = new Transform3D();
			((TransformGroup) ((SphereViewAction) sphereView.getAction()).view.getBranchGroup(((SphereViewAction) sphereView.getAction()).canvas).getUserData()).getTransform(moved);
			org.jogamp.vecmath.Vector3d translation = new org.jogamp.vecmath.Vector3d();
			moved.get(translation);
			assertEquals(centre.x, translation.x, 1e-4);

			geom.Point3 before = frameItem.frame.getCenter();
			drag(table, editor, frameItem, 30, 20);
			geom.Point3 after = frameItem.frame.getCenter();
			assertTrue(after.distance(before) > 0.05, "moved: " + after);
			// A displacement with a zero dot product against the frame's normal lies within the
			// frame's plane.
			assertEquals(0, frameItem.frame.getNormal().dot(new geom.Vec3(after.x - before.x, after.y - before.y, after.z - before.z)), 1e-6);
			assertTrue(App.getSelection().contains(frameItem));
		} finally {
			MeasurementOverlay.getInstance().setSnapX(false);
			MeasurementOverlay.sharedPoints.clear();
		}
	}

	/** Selects the item's row, then presses on the item's position (its marker) in the side view and drags by (dx, dy) pixels; the view as drawn before the release. */
	private static BufferedImage drag(ResultTable table, SelectionEditor editor, ModelItem item, int dx, int dy) throws Exception {
		BufferedImage[] shot = new BufferedImage[1];
		// Selection, rendering and the mouse events all run in one event-thread task, so nothing
		// can repaint between them.
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getRowObject(row) == item) {
					table.setRowSelectionInterval(row, row);
				}
			}
			ViewCanvas view = editor.getCanvas();
			// Rendering first brings the overlay's projection up to date before the item's
			// position is turned into pixels.
			view.render();
			geom.Point2 at = view.aimOverlay().toScreen(new geom.Point3(item.getPosition()));
			int x = (int) Math.round(at.x), y = (int) Math.round(at.y);
			view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
			view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x + dx, y + dy, 0, false, java.awt.event.MouseEvent.BUTTON1));
			// The image is taken after the drag but before the release, so it shows the drag-time
			// state, such as the snap axis.
			shot[0] = view.render();
			// The release carries no button mask, because no button is held any more.
			view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, x + dx, y + dy, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		return shot[0];
	}

	/** Whether the snap axis (the measure's line, in the accent colour) crosses the view's left edge. */
	private static boolean axisShown(SelectionEditor editor, BufferedImage shot) {
		// Scans pixel column 2 from top to bottom for the editor's accent colour.
		return java.util.stream.IntStream.range(0, shot.getHeight()).anyMatch(y -> shot.getRGB(2, y) == editor.getAccentColor().getRGB());
	}

	/** Opens the sphere view and the item table on a coordinate frame added from the Scenes menu; gives the frame and the side view. */
	private static Object[] frameInSideView(Path folder, boolean snapX) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenuItem addFrame = Windows.menuItem(window, "Add coordinate frame");
		SwingUtilities.invokeAndWait(addFrame::doClick);
		JMenuItem sphereView = Windows.menuItem(window, "Sphere view");
		SwingUtilities.invokeAndWait(sphereView::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Item table")::doClick);
		MainFrame2 frame = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		MeasurementOverlay.getInstance().setSnapX(snapX);
		// Callers cast the returned array by index: frame feature, result table, selection editor,
		// then the sphere-view action.
		return new Object[] { ((AddFrameAction) addFrame.getAction()).added, Windows.all(frame.getContentPane(), ResultTable.class).get(0),
				Windows.all(frame.getContentPane(), SelectionEditor.class).get(0), sphereView.getAction() };
	}

	/** A frame dragged in the side view is dragged again from its marker, which moved with it; the measure's axis goes at the release; the sphere view follows the frame. */
	@Test
	void itemTableSideViewDragsAFrameByItsMarker(@TempDir Path folder) throws Exception {
		Object[] opened = frameInSideView(folder, true);
		FrameFeature frameItem = (FrameFeature) opened[0];
		ResultTable table = (ResultTable) opened[1];
		SelectionEditor editor = (SelectionEditor) opened[2];
		SphereViewAction sphereView = (SphereViewAction) opened[3];
		try {
			BufferedImage shot = drag(table, editor, frameItem, 30, 20);
			assertTrue(axisShown(editor, shot), "the axis shown while dragging");
			// The view is rendered again after the release and copied into the same image, so
			// axisShown then checks the state after the release.
			SwingUtilities.invokeAndWait(() -> shot.setData(editor.getCanvas().render().getRaster()));
			assertFalse(axisShown(editor, shot), "the axis gone at the release");
			Transform3D moved = new Transform3D();
			((TransformGroup) sphereView.view.getBranchGroup(sphereView.canvas).getUserData()).getTransform(moved);
			org.jogamp.vecmath.Vector3d translation = new org.jogamp.vecmath.Vector3d();
			moved.get(translation);
			geom.Point3 first = frameItem.frame.getCenter();
			// The sphere view's translation must coincide with the frame's centre within 1e-4.
			assertEquals(0, first.distance(new geom.Point3(translation.x, translation.y, translation.z)), 1e-4, "the sphere view at " + translation);
			// A second drag from the new marker position must move the frame again, which shows
			// the marker moved along with it.
			drag(table, editor, frameItem, 30, 20);
			assertTrue(frameItem.frame.getCenter().distance(first) > 0.05, "dragged again: " + frameItem.frame.getCenter());
		} finally {
			MeasurementOverlay.getInstance().setSnapX(false);
			MeasurementOverlay.sharedPoints.clear();
		}
	}

	/** The side view's axis glyph shows the way the world's X axis runs on the screen: a frame dragged along the red arm gains in x. */
	@Test
	void itemTableSideViewAxisGlyphAgreesWithTheCamera(@TempDir Path folder) throws Exception {
		Object[] opened = frameInSideView(folder, false);
		FrameFeature frameItem = (FrameFeature) opened[0];
		SelectionEditor editor = (SelectionEditor) opened[2];
		// The drag is 30 px to the right with no vertical movement, so the sign of the frame's new
		// x shows which screen direction +x takes.
		BufferedImage shot = drag((ResultTable) opened[1], editor, frameItem, 30, 0);
		// Red is sampled 20 px above the bottom and green 20 px higher still, across the first 100
		// columns.
		int row = shot.getHeight() - 20, redX = 0, reds = 0, greenX = -1;
		for (int x = 0; x < 100; x++) {
			redX += shot.getRGB(x, row) == Color.RED.getRGB() ? x : 0;
			reds += shot.getRGB(x, row) == Color.RED.getRGB() ? 1 : 0;
			greenX = shot.getRGB(x, row - 20) == Color.GREEN.getRGB() ? x : greenX;
		}
		assertTrue(reds > 20 && greenX >= 0, reds + " " + greenX);
		// redX / reds is the mean column of the red arm and greenX is the last green column; for
		// example, a red mean of 60 against green at 40 gives +1, so the frame's x must be
		// positive.
		assertEquals(Math.signum(redX / (double) reds - greenX), Math.signum(frameItem.frame.getCenter().x), "red arm toward +x");
	}

	/** What the 3D and Scenes menus add to the project is listed in the item table and the results browser, and cut by the sections (the markers, thinner than a slab, too), then shown as before. */
	@Test
	void itemsAddedFromMenusAreListedAndCut(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		Context.getInstance().setProject(project);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		for (String add : new String[] { "Add coordinate frame", "Add planar quad", "Add extruded feature" }) {
			SwingUtilities.invokeAndWait(Windows.menuItem(window, add)::doClick);
		}
		Path tree = Files.writeString(folder.resolve("tree.att"), "# survey=north\nHall;H;;\n\tA1;;;0 0 0.5\n");
		Path list = Files.writeString(folder.resolve("list.csv"), "group;name;x;y;z\nsite;P1;4;0.5;0\n");
		Path cloud = Files.write(folder.resolve("cloud.xyz"), Menu3DTest.sphereCloud(60000).stream().map(s -> s.getX() + " " + s.getY() + " " + s.getZ()).toList());
		for (Object[] step : new Object[][] { { "Import attribute tree...", tree }, { "Import data list...", list }, { "Detect sphere...", cloud } }) {
			// invokeLater keeps this thread free to answer the file chooser each menu item opens,
			// which Windows.choose then fills in.
			SwingUtilities.invokeLater(Windows.menuItem(window, (String) step[0])::doClick);
			Windows.choose(((Path) step[1]).toFile());
		}
		JDialog ask = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			// Detecting the sphere asks for a text value in an option dialog; "2.5 1 0" is entered
			// and the first button confirms it.
			Windows.all(ask, JTextField.class).get(0).setText("2.5 1 0");
			Windows.all(ask, JButton.class).get(0).doClick();
		});
		List<ModelItem> items = project.getScene().getItems();
		// Polls up to 600 times at 50 ms, about 30 s, and stops early once six items exist.
		for (int i = 0; i < 600 && items.size() < 6; i++) {
			Thread.sleep(50);
		}
		assertEquals(6, items.size());

		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Item table")::doClick);
		MainFrame2 table = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		assertEquals(6, Windows.all(table.getContentPane(), ResultTable.class).get(0).getRowCount());
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Results browser")::doClick);
		MainFrame browser = (MainFrame) Windows.await(w -> w instanceof MainFrame && w.isShowing());
		assertEquals(6, Windows.all(browser.getContentPane(), ResultTable.class).get(0).getRowCount());

		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Render sections...")::doClick);
		Path out = Context.getInstance().getProjectDirectory(project).resolve("sections");
		String cut = "";
		// Polls up to 200 times at 50 ms, rereading every .txt record in the sections folder,
		// until A1, P1 and the extruded feature's name all appear, each after a space.
		for (int i = 0; i < 200 && !(cut.contains(" A1") && cut.contains(" P1") && cut.contains(" Add extruded feature")); i++) {
			Thread.sleep(50);
			java.io.File[] records = out.toFile().listFiles((dir, name) -> name.endsWith(".txt"));
			cut = "";
			// listFiles returns null while the folder does not exist yet, so an empty array stands
			// in for it.
			for (java.io.File record : records == null ? new java.io.File[0] : records) {
				cut += Files.readString(record.toPath()) + "\n";
			}
		}
		assertTrue(cut.contains(" A1") && cut.contains(" P1") && cut.contains(" Add extruded feature"), cut);
		// Once cut, every item must become visible again.
		for (int i = 0; i < 200 && !items.stream().allMatch(ModelItem::isVisible); i++) {
			Thread.sleep(50);
		}
		assertTrue(items.stream().allMatch(ModelItem::isVisible));
	}

	/** The spinner dialog's own start asks for the numbers until it is cancelled: OK gives the values edited, which the next one starts from. */
	@Test
	void spinnerDialogGivesEditedNumbersUntilCancelled() throws Exception {
		// SpinnerDialog.main keeps showing dialogs until one is cancelled, so it runs on its own
		// thread while this one answers them.
		Thread main = new Thread(() -> SpinnerDialog.main(new String[0]));
		main.start();
		Window first = Windows.await(w -> !Windows.all(w, DialogPanel.class).isEmpty());
		List<LengthField> fields = Windows.all(first, LengthField.class);
		assertEquals(4, fields.size());
		// The second field starts at 25; it is set to 40 and confirmed with OK, and the next
		// dialog must open with 40.
		assertEquals(25, fields.get(1).getValue());
		SwingUtilities.invokeAndWait(() -> fields.get(1).setValue(40));
		JOptionPane pane = Windows.all(first, JOptionPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		Window second = Windows.await(w -> w != first && !Windows.all(w, DialogPanel.class).isEmpty());
		assertEquals(40, Windows.all(second, LengthField.class).get(1).getValue());
		JOptionPane next = Windows.all(second, JOptionPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> next.setValue(JOptionPane.CANCEL_OPTION));
		// Cancelling must end main within the 10 s join.
		main.join(10000);
		assertFalse(main.isAlive());
	}

	/** The details dialog shows its details on demand and saves them to a log file beside the program. */
	@Test
	void detailsDialogTogglesDetailsAndSavesLog() throws Exception {
		// The log sits beside the executable and is named "scene" plus the log extension; it is
		// deleted first, so any file found later comes from this run.
		Path log = LocationService.getInstance().getExecutablePath().getParent().resolve("scene" + ReportWriter.LOG.getExtension());
		Files.deleteIfExists(log);
		// The instance initializer saves the log before showing the dialog, so the log exists by
		// the time the dialog window is found.
		Thread main = new Thread(() -> new DetailsDialog("Import", "Loaded", "3 groups, 2 models", null) {
			{
				saveLog("scene");
				setVisible(true);
			}
		});
		main.start();
		JDialog dialog = (JDialog) Windows.await(w -> w instanceof DetailsDialog);
		assertTrue(Files.readString(log).contains("3 groups, 2 models"));
		JScrollPane details = Windows.all(dialog.getContentPane(), JScrollPane.class).get(0);
		assertFalse(details.isVisible());
		List<JButton> buttons = Windows.all(dialog.getContentPane(), JButton.class);
		// The second button shows the details; the first button then closes the dialog and lets
		// the thread end.
		SwingUtilities.invokeAndWait(buttons.get(1)::doClick);
		assertTrue(details.isVisible());
		SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
		main.join(10000);
		assertFalse(dialog.isVisible());
		Files.deleteIfExists(log);
	}

	/** Result tabs put each query's table under its filter; a single tab stands alone, more share a tabbed pane. */
	@Test
	void resultTabsShowFilteredTables() throws Exception {
		AppContext2 source = new AppContext2();
		for (String name : new String[] { "Alpha", "Beta" }) {
			Context2 row = new Context2();
			row.put("name", name);
			// Two rows, named Alpha and Beta, feed every query view below.
			source.getRows().add(row);
		}
		JPanel container = new JPanel();
		ResultTabs tabs = new ResultTabs(container);
		ResultTable first = new ResultTable(null, null, null, true, 18, Parser.parseColumns(new String[] { "name" }), null, null, null);
		JPanel pane = tabs.createTablePanel(new QueryView("q1", source, "First", null), new Context2(), first);
		assertEquals(2, first.getRowCount());
		JTextField field = Windows.all(pane, JTextField.class).get(0);
		ResultsBrowserTest.type(field, "alp", KeyEvent.VK_P);
		assertEquals(1, first.getRowCount());
		assertEquals("Alpha", first.getValueAt(0, 0));
		// With a single panel, collapsing puts that panel itself into the container, with no
		// tabbed pane around it.
		tabs.collapseTabs();
		assertSame(pane, container.getComponent(0));

		ResultTable second = new ResultTable(null, null, null, true, 18, Parser.parseColumns(new String[] { "name" }), null, null, null);
		tabs.createTablePanel(new QueryView("q2", source, "Second", null), new Context2(), second);
		tabs.createTablePanel(new QueryView("q3", source, "Third", null), new Context2(), new ResultTable(null, null, null, true, 18, null, null, null, null));
		// After two more panels, the visible component is a tabbed pane with two tabs, and "Third"
		// is the title at index 1.
		JTabbedPane tabbed = (JTabbedPane) tabs.getVisibleComponent();
		assertEquals(2, tabbed.getTabCount());
		assertEquals("Third", tabbed.getTitleAt(1));
	}
}
