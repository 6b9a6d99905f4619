package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmallWindowsTest {

	/** CheckListDialog's start: every name is a group header (the mark is hidden text); OK gives the options back, Cancel none, and so does the window's close button. */
	@Test
	void checkListGivesOptionsBackAndCancelGivesNone() throws Exception {
		assertEquals("[false, false, false]", runCheckList(0));
		assertEquals("null", runCheckList(1));
		assertEquals("null", runCheckList(-1));
	}

	// presses the button of that index, or with -1 the window's close button
	private static String runCheckList(int button) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Thread main = new Thread(() -> CheckListDialog.main(new String[0]));
			main.start();
			JDialog dialog = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
			JOptionPane pane = Windows.all(dialog, JOptionPane.class).get(0);
			JPanel options = (JPanel) pane.getMessage();
			assertEquals(3, Windows.all(options, JPanel.class).stream().filter(p -> p.getBorder() instanceof LabelledBorder).count());
			if (button < 0) {
				SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			} else {
				JButton chosen = Windows.all(pane, JButton.class).get(button);
				SwingUtilities.invokeLater(chosen::doClick);
			}
			main.join(10000);
			assertFalse(main.isAlive());
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8).trim();
	}

	/** ColorChooserDialog's and MessageFrame's own starts open their windows; the message frame's OK closes it. */
	@Test
	void colorChooserAndMessageFrameOpen() throws Exception {
		ColorChooserDialog.main(new String[0]);
		Window chooser = Windows.await(w -> w instanceof ColorChooserDialog);
		assertTrue(((JDialog) chooser).isUndecorated());
		SwingUtilities.invokeAndWait(chooser::dispose);

		MessageFrame.main(new String[0]);
		MessageFrame frame = (MessageFrame) Windows.await(w -> w instanceof MessageFrame);
		SwingUtilities.invokeAndWait(() -> frame.setMessage("x"));
		JButton ok = Windows.all(frame.getContentPane(), JButton.class).get(0);
		SwingUtilities.invokeAndWait(ok::doClick);
		assertFalse(frame.isDisplayable());
	}

	/** The text input dialog starts on its initial value (not its title); OK closes it and it gives back the text typed over it. */
	@Test
	void textInputGivesTheTypedText() throws Exception {
		TextInputDialog[] dialog = new TextInputDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new TextInputDialog(null, "initial", "title"));
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		Windows.await(w -> w == dialog[0]);
		JTextField field = Windows.all(dialog[0].getContentPane(), JTextField.class).get(0);
		assertEquals("initial", field.getText());
		SwingUtilities.invokeAndWait(() -> {
			field.selectAll();
			field.replaceSelection("typed");
		});
		JButton ok = Windows.all(dialog[0].getContentPane(), JButton.class).get(0);
		SwingUtilities.invokeAndWait(ok::doClick);
		assertFalse(dialog[0].isVisible());
		assertTrue(dialog[0].isConfirmed());
		assertEquals("typed", dialog[0].getInputText());
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
	}

	/** The split button's start: the main button runs its item's action; the arrow lists every item, and one chosen becomes the main one and runs. */
	@Test
	void actionToolBarRunsMainActionAndListsOthers() throws Exception {
		ActionToolBar.main(new String[0]);
		JFrame frame = (JFrame) Windows.await(w -> w instanceof JFrame && !Windows.all((JFrame) w, ActionToolBar.class).isEmpty());
		ActionToolBar bar = Windows.all(frame, ActionToolBar.class).get(0);
		Action first = bar.items.get(0).getAction();
		Action second = bar.items.get(1).getAction();
		assertEquals(true, first.getValue(Action.SELECTED_KEY));

		SwingUtilities.invokeAndWait(bar.getMainButton()::doClick);
		assertEquals(false, first.getValue(Action.SELECTED_KEY));

		SwingUtilities.invokeAndWait(bar.getArrowButton()::doClick);
		assertTrue(bar.getPopupMenu().isVisible());
		List<JMenuItem> listed = Windows.all(bar.getPopupMenu(), JMenuItem.class);
		assertEquals(2, listed.size());
		JButton before = bar.getMainButton();
		SwingUtilities.invokeAndWait(listed.get(1)::doClick);
		assertNotSame(before, bar.getMainButton());
		assertSame(second, bar.getMainButton().getAction());
		assertEquals(false, second.getValue(Action.SELECTED_KEY));
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/** Launcher2's start opens the small main window through LauncherTask; its Quit closes it. */
	@Test
	void launcherOpensItsWindow() throws Exception {
		Launcher2.main(new String[0]);
		JFrame frame = (JFrame) Windows.await(w -> w instanceof JFrame
				&& Windows.all((JFrame) w, JButton.class).stream().anyMatch(b -> b.getAction() instanceof QuitAction));
		JButton quit = Windows.all(frame, JButton.class).stream().filter(b -> b.getAction() instanceof QuitAction).findFirst().get();
		SwingUtilities.invokeAndWait(quit::doClick);
		assertFalse(frame.isDisplayable());
	}

	/** The item editor's own start opens on a project of its own, with the project's one document "model" in its item list; its position button moves it. */
	@Test
	void itemEditorOpensWithItsDocument() throws Exception {
		ItemEditorPanel.main(new String[0]);
		JFrame frame = (JFrame) Windows.await(w -> w instanceof JFrame && !Windows.all((JFrame) w, ItemEditorPanel.class).isEmpty());
		javax.swing.JComboBox<?> items = Windows.all(frame, javax.swing.JComboBox.class).get(0);
		assertEquals("model", items.getItemAt(0));
		ItemEditorPanel editor = Windows.all(frame, ItemEditorPanel.class).get(0);
		List<JTextField> fields = Windows.all(editor.detailPanel, JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(editor, javax.swing.JCheckBox.class).get(0).doClick();
			fields.get(1).setText("1.5");
			fields.get(2).setText("2");
			fields.get(3).setText("0.5");
		});
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(editor.detailPanel, JButton.class).stream().filter(b -> b.getParent() == editor.detailPanel).findFirst().get().doClick();
		});
		geom.Transform moved = AppContext3.getMainWindow().getController().getItems().get(0).getTransform();
		assertEquals(List.of(1.5f, 2f, 0.5f), List.of(moved.m03, moved.m13, moved.m23));
		SwingUtilities.invokeAndWait(() -> assertEquals(0, new ItemEditorPanel(editor.context, null).getComponentCount())); // no placement: an empty panel
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/** The item editor's coordinate fields take an edit that is no number yet, a cleared field or a sign typed first, without failing. */
	@Test
	void itemEditorTakesCoordinatesThatAreNoNumberYet() throws Exception {
		ItemEditorPanel.main(new String[0]);
		JFrame frame = (JFrame) Windows.await(w -> w instanceof JFrame && !Windows.all((JFrame) w, ItemEditorPanel.class).isEmpty());
		List<JTextField> fields = Windows.all(Windows.all(frame, ItemEditorPanel.class).get(0).detailPanel, JTextField.class);
		List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			SwingUtilities.invokeAndWait(() -> {
				fields.get(1).setText("");
				fields.get(2).setText("-");
			});
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			SwingUtilities.invokeAndWait(frame::dispose);
		}
		assertEquals(List.of(), thrown);
	}

	/** DirectoryScanner's start, run in a folder made here, lists its entries (the folder and the file) by their paths. */
	@Test
	void directoryScannerListsTheFolder(@TempDir Path folder) throws Exception {
		Files.createDirectory(folder.resolve("sub"));
		Files.writeString(folder.resolve("a.txt"), "a");
		Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), DirectoryScanner.class.getName())
				.directory(folder.toFile()).redirectErrorStream(true).start();
		String printed = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, run.waitFor());
		assertTrue(printed.contains(folder.resolve("sub").toFile().getCanonicalPath() + System.lineSeparator()), printed);
		assertTrue(printed.contains(folder.resolve("a.txt").toFile().getCanonicalPath()), printed);
		assertEquals(2, printed.lines().filter(l -> l.contains(File.separator)).count(), printed);
	}

	/** The splash shows while the main window is built behind the licence, and is gone once the window is up. */
	@Test
	void splashShowsWhileTheMainWindowOpens(@TempDir Path folder) throws Exception {
		java.util.List<Window> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
		java.awt.event.AWTEventListener listener = e -> {
			if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED) {
				opened.add(((java.awt.event.WindowEvent) e).getWindow());
			}
		};
		java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(listener, java.awt.AWTEvent.WINDOW_EVENT_MASK);
		try {
			ProjectDocument project = ProjectDocument.open(folder, true);
			new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(opened.stream().anyMatch(w -> w instanceof SplashFrame));
			assertTrue(opened.stream().filter(w -> w instanceof SplashFrame).noneMatch(Window::isDisplayable));
			assertTrue(AppContext3.getMainWindow().isShowing());
		} finally {
			java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			MainFrame3 window = AppContext3.getMainWindow();
			AppContext3.setMainWindow(null);
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}
