/*
 * Drives the main window's Routes menu the way a user would. The menu item and any dialog it opens
 * run on the Swing event thread, while the test thread waits for windows, answers them and checks
 * the project. Items that may open a modal dialog are clicked with invokeLater so the test thread
 * stays free. answer then finds that dialog and presses one of its buttons. The tests cover
 * creating, editing, refusing, exporting and deleting routes, and building routes from document
 * positions. They share the Context singleton and the AppConfig import path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoutesTest {

	/** Clicks an item of the main window's Routes menu, later on the event thread (it may open a modal dialog). */
	static void clickRoutesItem(MainFrame3 window, String text) {
		for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = window.getJMenuBar().getMenu(m);
			// The menu-text check in the loop condition skips every item of menus other than
			// Routes.
			for (int i = 0; menu.getText().equals("Routes") && i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (item.getText().equals(text)) {
					// invokeLater is used because doClick may block inside a modal dialog until
					// that dialog is answered, which only the test thread can do.
					SwingUtilities.invokeLater(item::doClick);
					return;
				}
			}
		}
		// No Routes item has this text, so the test fails with the text as its message.
		throw new AssertionError(text);
	}

	/** Waits for a message dialog, then presses its button (0: OK or Yes, 1: No) and returns its pane. */
	static JOptionPane answer(int button) throws Exception {
		JDialog dialog = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		JOptionPane pane = Windows.all(dialog, JOptionPane.class).get(0);
		// The index counts buttons in layout order, so for a Yes/No question 0 is Yes and 1 is No.
		JButton pressed = buttons(pane).get(button);
		SwingUtilities.invokeAndWait(pressed::doClick);
		return pane;
	}

	/** The plain buttons of a container, in layout order (not the arrows of its combo boxes). */
	static List<JButton> buttons(java.awt.Container root) {
		// Comparing the exact class drops JButton subclasses, such as the arrow buttons that combo
		// boxes contain.
		return Windows.all(root, JButton.class).stream().filter(b -> b.getClass() == JButton.class).toList();
	}

	static MainFrame3 openMainWindow(Path folder) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		return AppContext3.getMainWindow();
	}

	static void type(List<JTextField> fields, String... values) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++) {
				// Values fill the fields from index 1 onward, leaving field 0, the route name, to
				// the caller. For example, type(fields, "1", "2", "3", "90") fills fields 1 to 4
				// and leaves field 5, the duration, empty.
				fields.get(i + 1).setText(values[i]);
			}
		});
	}

	/** A route is made in the editor with its waypoints, an empty one is warned about, and it is edited again. */
	@Test
	void createsWarnsAboutEmptyAndEditsRoute(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		Project3 project = window.getController();

		clickRoutesItem(window, "New route...");
		WaypointEditor editor = (WaypointEditor) Windows.await(w -> w instanceof WaypointEditor);
		List<JTextField> fields = Windows.all(editor.getContentPane(), JTextField.class);
		List<JButton> buttons = buttons(editor.getContentPane());
		// Done on an empty route warns; No keeps the editor open and adds nothing
		SwingUtilities.invokeLater(buttons.get(1)::doClick);
		assertEquals(JOptionPane.YES_NO_OPTION, answer(1).getOptionType());
		assertTrue(editor.isShowing());
		assertTrue(project.getTypes().isEmpty());

		SwingUtilities.invokeAndWait(() -> fields.get(0).setText("Tour"));
		// no duration typed: the user is told, and no waypoint is added
		type(fields, "1", "2", "3", "90");
		SwingUtilities.invokeLater(buttons.get(0)::doClick);
		answer(0);
		assertEquals(0, editor.table.getRowCount());
		// A complete waypoint raises no dialog, so the next click can wait on invokeAndWait. The
		// duration "2" is read back as 2000, and "1.5" as 1500.
		type(fields, "1", "2", "3", "90", "2", "start");
		SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
		type(fields, "4", "5", "6", "180", "1.5", "end");
		SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
		assertEquals(2, editor.table.getRowCount());
		// Done on a route that has waypoints closes the editor and adds the route to the project.
		SwingUtilities.invokeAndWait(buttons.get(1)::doClick);
		assertFalse(editor.isShowing());

		assertEquals(1, project.getTypes().size());
		Route route = project.getTypes().get(0);
		assertEquals("Tour", route.getName());
		assertEquals(2, route.getWaypoints().size());
		Waypoint first = route.getWaypoints().get(0);
		assertEquals(3.0, first.getPosition().z, 1e-6);
		// The 90 typed into the rotation field is stored in radians.
		assertEquals(Math.PI / 2, first.getRotation(), 1e-6);
		assertEquals(2000, first.getTime());
		assertEquals("start", first.getDialog());
		assertEquals(1500, route.getWaypoints().get(1).getTime());

		// edited again: the editor lists the route's waypoints and Done keeps the added one
		project.setModified(false);
		clickRoutesItem(window, "Edit route...");
		// Edit route first shows a question, answered with its first button, before the editor
		// opens.
		answer(0);
		// Excluding the first editor ensures the window found is the newly opened one.
		WaypointEditor again = (WaypointEditor) Windows.await(w -> w instanceof WaypointEditor && w != editor);
		assertEquals(2, again.table.getRowCount());
		assertEquals(180.0, (Double) again.table.getValueAt(1, 4), 1e-4);
		List<JTextField> more = Windows.all(again.getContentPane(), JTextField.class);
		// Adding a third waypoint here changes the existing route. The project keeps a single
		// route, which now has three waypoints.
		type(more, "7", "8", "9", "0", "3", "back");
		List<JButton> againButtons = buttons(again.getContentPane());
		SwingUtilities.invokeAndWait(againButtons.get(0)::doClick);
		SwingUtilities.invokeAndWait(againButtons.get(1)::doClick);
		assertEquals(1, project.getTypes().size());
		assertEquals(3, route.getWaypoints().size());
		assertTrue(project.isModified());
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}

	/** A route in use in the scene opened in its own window is not opened in the editor nor deleted; it is exported to a file; once unused it is deleted after two questions. */
	@Test
	void exportsRefusesWhileInUseAndDeletesRoute(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		Project3 project = window.getController();
		Route route = new Route(project, 1, "Quay");
		route.addWaypoint(new Waypoint(1, route, 1, 2, 3, 0, "L0", 500, "start"));
		project.addRoute(route);
		Entry scene = new Entry("Hall");
		project.addEntry(scene);
		Placement item = new Placement(scene, project);
		scene.getItems().add(item);
		// A placement in a scene that follows the route and is shown is what puts the route in
		// use.
		item.setRoute(route);
		item.setShown(true);
		// This polls for up to 100 × 50 ms, or 5 s, until the scene tree shows the entry's row
		// that the popup menu is opened on.
		for (int i = 0; i < 100 && window.getSceneTree().getRowCount() < 1; i++) {
			Thread.sleep(50);
		}
		PlacementEditDialogTest.clickTreeMenu(window, 0, "Open in window");
		// The scene's own window is a JFrame other than the main window that holds an
		// OverviewPanel.
		Windows.await(w -> w != window && w instanceof javax.swing.JFrame && !Windows.all((javax.swing.JFrame) w, OverviewPanel.class).isEmpty());

		clickRoutesItem(window, "Edit route...");
		answer(0);
		// After the first question, the information message is the refusal. The loop below checks
		// that no editor was opened.
		assertEquals(JOptionPane.INFORMATION_MESSAGE, answer(0).getMessageType());
		for (Window shown : Window.getWindows()) {
			assertFalse(shown instanceof WaypointEditor && shown.isShowing());
		}
		clickRoutesItem(window, "Delete route...");
		answer(0);
		// Deleting is refused the same way, so the route stays in the project.
		assertEquals(JOptionPane.INFORMATION_MESSAGE, answer(0).getMessageType());
		assertEquals(1, project.getTypes().size());

		File target = folder.resolve("quay.out").toFile();
		clickRoutesItem(window, "Export route...");
		answer(0);
		JDialog chooserDialog = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(chooserDialog, JFileChooser.class).get(0);
		// The chooser is answered on the event thread as if the user picked the file and confirmed
		// it.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		// The file may be written after approveSelection returns, so this polls until it is
		// non-empty.
		for (int i = 0; i < 100 && target.length() == 0; i++) {
			Thread.sleep(50);
		}
		// The first UTF string is read and not checked. The route's name follows, then two ints
		// that are both 1 for this route.
		try (DataInputStream in = new DataInputStream(new FileInputStream(target))) {
			in.readUTF();
			assertEquals("Quay", in.readUTF());
			assertEquals(1, in.readInt());
			assertEquals(1, in.readInt());
		}

		// no longer shown, but still followed: deleting asks a second time
		item.setShown(false);
		clickRoutesItem(window, "Delete route...");
		answer(0);
		answer(0);
		// Three dialogs are answered with their first button: the opening question, then the two
		// questions a followed route asks before it is deleted.
		answer(0);
		for (int i = 0; i < 100 && !project.getTypes().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(project.getTypes().isEmpty());
		// Deleting the route also clears it from the placement that followed it.
		assertNull(item.getRoute());
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}

	/** A route is made from where a scene object stands: each waypoint its offset from the last, with its time and text. */
	@Test
	void makesRouteFromObjectPositions(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		ProjectDocument project = (ProjectDocument) window.getController();
		// The project gets one document part named box, in a mutable list so the project can
		// change it.
		project.partList = new java.util.ArrayList<>(List.of(new DocumentPart(folder.resolve("box"), project)));
		Document2 box = project.getDocuments().get(0);

		clickRoutesItem(window, "Route from positions...");
		PositionEditor editor = (PositionEditor) Windows.await(w -> w instanceof PositionEditor);
		List<JTextField> fields = Windows.all(editor.getContentPane(), JTextField.class);
		List<JButton> buttons = buttons(editor.getContentPane());
		// no time typed yet: the user is told, and no waypoint is added
		SwingUtilities.invokeLater(buttons.get(2)::doClick);
		answer(0);
		assertEquals(0, editor.table.getRowCount());
		geom.Matrix4 moved = new geom.Matrix4();
		// The m03 entry of 2 is what the waypoint later shows as its x of 2.0.
		moved.m03 = 2;
		SwingUtilities.invokeAndWait(() -> {
			box.applyTransform(moved, null, true, true, true, true);
			fields.get(0).setText("Walk");
			fields.get(1).setText("2");
			fields.get(2).setText("there");
			// The third combo box is set to seconds, so the time "2" becomes 2000.
			Windows.all(editor.getContentPane(), javax.swing.JComboBox.class).get(2).setSelectedItem(TimeUnit2.SECONDS);
		});
		SwingUtilities.invokeAndWait(buttons.get(2)::doClick);
		assertEquals(1, editor.table.getRowCount());
		// Button 3 finishes the route and closes the editor.
		SwingUtilities.invokeAndWait(buttons.get(3)::doClick);
		assertFalse(editor.isShowing());

		Route route = project.getTypes().get(0);
		assertEquals("Walk", route.getName());
		Waypoint first = route.getWaypoints().get(0);
		assertEquals(2.0, first.getPosition().x, 1e-6);
		assertEquals(2000, first.getTime());
		assertEquals("there", first.getDialog());
		// When the editor finishes, the document's transform is back at m03 = 0.
		assertEquals(0.0, box.getCurrentTransform().m03, 1e-6);
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}

	/**
	 * The documents a default Synchronise puts into the project (under the kept folder) are loaded: a route is made from
	 * two of them, each at its own position; opened again, the project lists them too, and a Synchronise without the kept
	 * folder copies them into the project's folder.
	 */
	@Test
	void makesRouteFromLoadedDocuments(@TempDir Path folder) throws Exception {
		File stream = folder.resolve("plant.msz").toFile();
		ProgressListener listener = new ProgressListener("plant", null, ModelImportTest.plant(), null);
		listener.read("plant", ModelImportTest.plant(), null, false, true, true, false);
		// The model bytes, built by ProgressListener from ModelImportTest's plant, are written to
		// plant.msz for the Load model item to open.
		java.nio.file.Files.write(stream.toPath(), listener.getOutput().toByteArray());
		Path drop = java.nio.file.Files.createDirectories(folder.resolve("in").resolve("drop"));
		java.nio.file.Files.writeString(drop.resolve("notes.txt"), "n");
		// notes.txt sits in in/drop, which is set as the import path in the shared AppConfig.
		AppConfig.getInstance().setImportPath(drop);
		MainFrame3 window = openMainWindow(folder);
		Context context = Context.getInstance();
		FileRegistry2 registry = new FileRegistry2("", "");
		registry.getOrCreateEntry(context, (ProjectDocument) window.getController());
		// The opened project is entered in a new FileRegistry2, which is set on the shared
		// Context.
		context.setRegistry(registry);

		SwingUtilities.invokeLater(Windows.menuItem(window, "Load model...")::doClick);
		Windows.choose(stream);
		SwingUtilities.invokeLater(Windows.menuItem(window, "Synchronise documents...")::doClick);
		ImportDialog sync = (ImportDialog) Windows.await(w -> w instanceof ImportDialog);
		List<JButton> syncButtons = Windows.all(sync.getContentPane(), JButton.class);
		// The last button of the dialog starts the synchronise with its default settings.
		SwingUtilities.invokeAndWait(syncButtons.get(syncButtons.size() - 1)::doClick);
		// This waits until the project lists two items: the loaded plant.msz and notes.txt from
		// the import folder.
		for (int i = 0; i < 100 && window.getController().getItems().size() < 2; i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> sync.setVisible(false));

		clickRoutesItem(window, "Route from positions...");
		PositionEditor editor = (PositionEditor) Windows.await(w -> w instanceof PositionEditor);
		List<javax.swing.JComboBox> boxes = Windows.all(editor.getContentPane(), javax.swing.JComboBox.class);
		List<JTextField> fields = Windows.all(editor.getContentPane(), JTextField.class);
		List<JButton> buttons = buttons(editor.getContentPane());
		List<Editable> documents = window.getController().getItems();
		assertEquals(2, boxes.get(0).getItemCount());
		for (int i = 0; i < 2; i++) {
			// A copy of i that the lambda can capture.
			int index = i;
			geom.Matrix4 moved = new geom.Matrix4();
			moved.m03 = index + 1;
			SwingUtilities.invokeAndWait(() -> {
				boxes.get(0).setSelectedIndex(index);
				documents.get(index).applyTransform(moved, null, true, true, true, true);
				fields.get(1).setText(String.valueOf(index + 1));
				// Each pass selects document 0 or 1, moves it index + 1 along x, types the time
				// index + 1 and adds a waypoint. That gives waypoints at x 1.0 and 2.0.
				buttons.get(2).doClick();
			});
		}
		SwingUtilities.invokeAndWait(buttons.get(3)::doClick);
		List<Waypoint> waypoints = window.getController().getTypes().get(0).getWaypoints();
		assertEquals(1.0, waypoints.get(0).getPosition().x, 1e-6);
		assertEquals(2.0, waypoints.get(1).getPosition().x, 1e-6);

		SwingUtilities.invokeLater(Windows.menuItem(window, "Open recent project...")::doClick);
		java.awt.Window dialog = Windows.await(w -> !Windows.all(w, DirectoryComboBox.class).isEmpty());
		// Setting the pane's value to OK_OPTION closes the recent-project dialog as if OK were
		// pressed.
		SwingUtilities.invokeAndWait(() -> Windows.all(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION));
		MainFrame3 opened = (MainFrame3) Windows.await(w -> w instanceof MainFrame3 && w != window);
		assertTrue(opened.getController() != window.getController());
		// The reopened project lists the same two documents.
		assertEquals(2, opened.getController().getItems().size());

		SwingUtilities.invokeLater(Windows.menuItem(opened, "Synchronise documents...")::doClick);
		ImportDialog again = (ImportDialog) Windows.await(w -> w instanceof ImportDialog);
		List<JButton> againButtons = Windows.all(again.getContentPane(), JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			// The second check box is clicked before the last button starts the synchronise, and
			// notes.txt then appears directly in the project folder.
			Windows.all(again.getContentPane(), javax.swing.JCheckBox.class).get(1).doClick();
			againButtons.get(againButtons.size() - 1).doClick();
		});
		File copied = folder.resolve("notes.txt").toFile();
		for (int i = 0; i < 100 && !copied.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(copied.exists());

		// two documents of that name now, one under the kept folder: each listed under a name of its own
		for (int i = 0; i < 100 && opened.getController().getItems().size() < 3; i++) {
			Thread.sleep(50);
		}
		clickRoutesItem(opened, "Route from positions...");
		PositionEditor second = (PositionEditor) Windows.await(w -> w instanceof PositionEditor);
		javax.swing.JComboBox<?> names = Windows.all(second.getContentPane(), javax.swing.JComboBox.class).get(0);
		// The two same-named documents are listed as drop/notes.txt and notes.txt. The names are
		// sorted so the order of the combo box does not matter.
		assertEquals(List.of("drop/notes.txt", "notes.txt", "plant.msz"),
				java.util.stream.IntStream.range(0, names.getItemCount()).mapToObj(names::getItemAt).map(String::valueOf).sorted().toList());
		Windows.closeAll();
	}
}
