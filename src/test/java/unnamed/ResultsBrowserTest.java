package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultsBrowserTest {

	private MainFrame3 window;
	private MainFrame frame;

	private static Surface surface(ProjectDocument project, String name, String kind, double x) {
		Surface surface = ResultWindowsTest.surface(project, name, x);
		surface.setKind(kind, false);
		return surface;
	}

	/** Opens the results browser from the main window's Results menu, behind the licence. */
	private MainFrame open(ProjectDocument project) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		window = AppContext3.getMainWindow();
		for (int i = 0; i < 50 && !window.isFocused(); i++) {
			Thread.sleep(100); // the user opens the menu once the main window is active
		}
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Results browser")::doClick);
		frame = (MainFrame) Windows.await(w -> w instanceof MainFrame && w.isShowing());
		return frame;
	}

	/** Clicks the toolbar button of the action later, for the modal dialog it opens. */
	private void click(Class<?> action) {
		for (AbstractButton button : Windows.all(frame.getContentPane(), AbstractButton.class)) {
			if (java.util.Arrays.stream(button.getActionListeners()).anyMatch(action::isInstance)) {
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError(action.getSimpleName());
	}

	/** Types the text into the field and releases the key (Escape is pressed first). */
	static void type(JTextField field, String text, int key) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			if (key == KeyEvent.VK_ESCAPE) {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			}
			for (java.awt.event.KeyListener listener : field.getKeyListeners()) {
				listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private static JOptionPane pane(Window dialog) {
		return Windows.all((Container) dialog, JOptionPane.class).get(0);
	}

	private static Window awaitDialog(Window other) throws InterruptedException {
		return Windows.await(w -> w instanceof JDialog && w != other && w.isShowing() && !Windows.all((Container) w, JOptionPane.class).isEmpty());
	}

	/** The browser stays open in the program's windows; each tab shows the items of its kind, filtered by the typed text (Escape clears it); the selected item goes to the side panel and the highlight view. */
	@Test
	void tabsFilterAndSelectedItemInSidePanel(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Surface alpha = surface(project, "Alpha", "", 0);
		Surface beta = surface(project, "Beta", "", 100);
		surface(project, "Other", "other", 200);
		open(project);
		assertTrue(AppContext2.current().getWindows().contains(frame));
		assertEquals(5, Windows.all(frame.getContentPane(), JTabbedPane.class).get(0).getTabCount());

		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		assertEquals(2, table.getRowCount());
		JTextField field = Windows.all(frame.getContentPane(), JTextField.class).get(0);
		type(field, "bet", KeyEvent.VK_T);
		assertEquals(1, table.getRowCount());
		assertSame(beta, table.getRowObject(0));
		type(field, "bet", KeyEvent.VK_ESCAPE);
		assertEquals("", field.getText());
		assertEquals(2, table.getRowCount());

		ItemDetailPanel details = Windows.all(frame.getContentPane(), ItemDetailPanel.class).get(0);
		assertTrue(Windows.all(details, JLabel.class).isEmpty());
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		assertSame(alpha, frame.getActiveGu());
		assertTrue(Viewer.getSelection().contains(alpha));
		assertFalse(Windows.all(details, JLabel.class).isEmpty());
	}

	/** Presses the mouse on the table's row. */
	private static void press(ResultTable table, int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			java.awt.Rectangle cell = table.getCellRect(row, 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The quad and the frame the Scenes menu adds are shown in the side panel when their rows are clicked (the quad's row under its name, which the filter finds); a closed browser's panel no longer follows the item table's selection. */
	@Test
	void addedQuadAndFrameShownAndClosedBrowserLetGo(@TempDir Path folder) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		window = AppContext3.getMainWindow();
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Add planar quad")::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Add coordinate frame")::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Results browser")::doClick);
		frame = (MainFrame) Windows.await(w -> w instanceof MainFrame && w.isShowing());
		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		JTextField field = Windows.all(frame.getContentPane(), JTextField.class).get(0);
		type(field, "planar", KeyEvent.VK_R);
		assertEquals(1, table.getRowCount());
		assertEquals("Add planar quad", table.getValueAt(0, 0));
		type(field, "planar", KeyEvent.VK_ESCAPE);
		for (int row = 0; row < 2; row++) {
			press(table, row);
			assertSame(table.getRowObject(row), frame.getActiveGu());
		}
		ModelItem shown = frame.getActiveGu();
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Item table")::doClick);
		MainFrame2 items = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		ResultTable itemTable = Windows.all(items.getContentPane(), ResultTable.class).get(0);
		for (int row = 0; row < 2; row++) {
			press(itemTable, row);
			assertSame(itemTable.getRowObject(row), items.getSelection());
			assertSame(shown, frame.getActiveGu());
		}
	}

	/** The browser hidden by its close button and chosen again lists the quad the Scenes menu added meanwhile. */
	@Test
	void chosenAgainListsQuadAddedSinceHidden(@TempDir Path folder) throws Exception {
		open(ProjectDocument.open(folder, true));
		click(CloseAction.class);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(frame.isShowing());
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Add planar quad")::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Results browser")::doClick);
		frame = (MainFrame) Windows.await(w -> w instanceof MainFrame && w.isShowing());
		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		type(Windows.all(frame.getContentPane(), JTextField.class).get(0), "planar", KeyEvent.VK_R);
		assertEquals(1, table.getRowCount());
		assertEquals("Add planar quad", table.getValueAt(0, 0));
	}

	/** The browser is active once opened: the first click into its filter field takes, and the text typed filters the tab. */
	@Test
	void firstClickIntoFilterFieldTakes(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		surface(project, "Alpha", "", 0);
		Surface beta = surface(project, "Beta", "", 100);
		open(project);
		JTextField field = Windows.all(frame.getContentPane(), JTextField.class).get(0);
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		robot.waitForIdle();
		Thread.sleep(1000); // the user clicks once the window is drawn
		robot.waitForIdle();
		Point at = field.getLocationOnScreen();
		robot.mouseMove(at.x + 5, at.y + field.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		for (int key : new int[] { KeyEvent.VK_B, KeyEvent.VK_E, KeyEvent.VK_T }) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		robot.waitForIdle();
		assertEquals("bet", field.getText());
		assertSame(beta, Windows.all(frame.getContentPane(), ResultTable.class).get(0).getRowObject(0));
	}

	/** Refresh reads the changed items again and says how many; export writes the checked kind's items into one file. */
	@Test
	void refreshesChangedItemsAndExportsCheckedKinds(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Surface alpha = surface(project, "Alpha", "", 0);
		surface(project, "Beta", "", 100);
		open(project);

		alpha.markDirty();
		click(OpenAction.class);
		Window done = awaitDialog(null);
		SwingUtilities.invokeAndWait(() -> pane(done).setValue(JOptionPane.OK_OPTION));
		assertFalse(alpha.isDirty());

		click(SaveAction.class);
		Window checker = awaitDialog(done);
		List<JCheckBox> boxes = Windows.all((Container) checker, JCheckBox.class);
		SwingUtilities.invokeAndWait(() -> {
			boxes.forEach(box -> box.setSelected(true));
			pane(checker).setValue(JOptionPane.OK_OPTION);
		});
		Path chosen = folder.resolve("items");
		Windows.choose(chosen.toFile());
		for (int i = 0; i < 100 && !Files.exists(chosen); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
		String text = Files.readString(chosen);
		assertTrue(text.contains("Alpha") && text.contains("Beta"), text);
	}

	/** Exports every kind the checker offers into one file; the number of its lines of Alpha. */
	private long exportAll(Path chosen) throws Exception {
		click(SaveAction.class);
		Window checker = awaitDialog(null);
		List<JCheckBox> boxes = Windows.all((Container) checker, JCheckBox.class);
		SwingUtilities.invokeAndWait(() -> {
			boxes.forEach(box -> box.setSelected(true));
			pane(checker).setValue(JOptionPane.OK_OPTION);
		});
		Windows.choose(chosen.toFile());
		for (int i = 0; i < 100 && !Files.exists(chosen); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
		return Files.readAllLines(chosen).stream().filter(line -> line.startsWith("Alpha")).count();
	}

	/** A browser closed and opened again exports its items as often as the first did, not again for the closed one's tabs. */
	@Test
	void reopenedBrowserExportsNoItemsOfClosedOne(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		surface(project, "Alpha", "", 0);
		open(project);
		long first = exportAll(folder.resolve("first"));
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Results browser")::doClick);
		frame = (MainFrame) Windows.await(w -> w instanceof MainFrame && w.isShowing());
		assertEquals(first, exportAll(folder.resolve("second")));
	}

	/** A closed browser takes no more outcomes published on the program's event bus. */
	@Test
	void closedBrowserTakesNoOutcomes(@TempDir Path folder) throws Exception {
		open(ProjectDocument.open(folder, true));
		List<Object> panes = List.copyOf(SettingsLoader.resultPanes);
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		java.lang.reflect.Field field = EventHub.class.getDeclaredField("subscribers");
		field.setAccessible(true);
		List<?> subscribers = (List<?>) field.get(EventHub.getInstance());
		assertFalse(panes.isEmpty());
		assertTrue(panes.stream().noneMatch(subscribers::contains));
	}

	/** A scene file dropped on the toolbar is loaded after a confirmation, and its log shown in the details dialog and saved beside the program. */
	@Test
	void droppedSceneFileLoadedWithLogShownAndSaved(@TempDir Path folder) throws Exception {
		open(ProjectDocument.open(folder, true));
		Path log = LocationService.getInstance().getExecutablePath().getParent().resolve(ReportWriter.LOG.getExtension());
		Files.deleteIfExists(log);
		java.io.File scene = folder.resolve("scene").toFile();
		Files.writeString(scene.toPath(), "<scene><item name=\"Box\"/></scene>");
		JToolBar bar = Windows.all(frame.getContentPane(), JToolBar.class).get(0);
		DropTarget target = bar.getDropTarget();
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return true; }
			public Object getTransferData(DataFlavor flavor) { return List.of(scene); }
		};
		DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			@Override public boolean isDataFlavorSupported(DataFlavor flavor) { return true; }
			@Override public Transferable getTransferable() { return files; }
			@Override public void acceptDrop(int action) { }
			@Override public void dropComplete(boolean success) { }
		};
		SwingUtilities.invokeLater(() -> target.drop(drop));
		Window confirm = awaitDialog(null);
		SwingUtilities.invokeAndWait(() -> pane(confirm).setValue(JOptionPane.YES_OPTION));
		Window dialog = Windows.await(w -> w instanceof DetailsDialog && w.isShowing());
		assertTrue(Files.exists(log));
		SwingUtilities.invokeAndWait(dialog::dispose);
		Files.deleteIfExists(log);
	}

	/** The search button edits the browser's two limits in the spinner dialog. */
	@Test
	void editsTwoLimitsInSpinnerDialog(@TempDir Path folder) throws Exception {
		open(ProjectDocument.open(folder, true));
		click(SearchAction.class);
		Window dialog = awaitDialog(null);
		List<LengthField> fields = Windows.all((Container) dialog, LengthField.class);
		assertEquals(2, fields.size());
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setValue(30);
			fields.get(1).setValue(70);
			pane(dialog).setValue(JOptionPane.OK_OPTION);
		});
		for (int i = 0; i < 100 && SettingsLoader.secondLimit != 70; i++) {
			Thread.sleep(50);
		}
		assertEquals(30, SettingsLoader.firstLimit);
		assertEquals(70, SettingsLoader.secondLimit);

		// closing the dialog with its window's close button keeps the limits
		click(SearchAction.class);
		Window again = awaitDialog(dialog);
		List<LengthField> more = Windows.all((Container) again, LengthField.class);
		SwingUtilities.invokeAndWait(() -> {
			more.get(0).setValue(10);
			again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
		});
		for (int i = 0; i < 100 && again.isDisplayable(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(30, SettingsLoader.firstLimit);
	}
}
