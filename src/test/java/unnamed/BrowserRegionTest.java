/*
 * A test that opens the main window's web page and checks the embedded JavaFX view: where the page
 * loads, that its console output reaches the log file, and that its confirm() is answered through
 * a JavaFX dialog. WebEngine and scene calls are made on the FX application thread through onFx,
 * which blocks the test thread until the result arrives. The log field keeps the opened log file
 * so the after-each hook closes it even when an assertion fails. Waits for the panel and the
 * dialog poll every 50 ms, up to 200 times, about 10 seconds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

class BrowserRegionTest {

	/**
	 * Set by the test once the log file is opened.
	 */
	private Path log;

	@AfterEach
	void closeLog() {
		LogDialogTest.closeLogFile(log);
	}

	/**
	 * Queues the call on the FX thread and waits at most 20 seconds; an exception from the call
	 * comes back as ExecutionException, and a timeout as TimeoutException.
	 */
	private static <T> T onFx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	/** The confirm dialog the page's confirm() call opened, or null while there is none. */
	private static DialogPane confirmPane() {
		// Takes the first showing window whose scene root is a DialogPane; it is called only
		// through onFx, so the window list is read on the FX thread.
		for (javafx.stage.Window w : javafx.stage.Window.getWindows()) {
			if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
				return (DialogPane) w.getScene().getRoot();
			}
		}
		return null;
	}

	/**
	 * From the main window the web region opens its local page (in the program's base folder) in a tab of the main window, shown in its middle, and
	 * answers the page's calls: its console messages go to the program's log, its confirm() is asked in a dialog. With no
	 * page folder the page bundle is missing, which is said.
	 */
	@Test
	void opensLocalPageInMainWindowAndAnswersItsCalls(@TempDir Path folder) throws Exception {
		// A base folder that does not exist makes the bundle lookup throw; the real temp folder is
		// set only after that check.
		Context.getInstance().setSetting("baseDir", folder.resolve("missing").toString());
		assertTrue(assertThrows(java.io.IOException.class, MultipartUploader::getBundlePath).getMessage().contains("no page bundle"));
		Context.getInstance().setSetting("baseDir", folder.toString());
		log = Log.openFile(folder.resolve("web.log"), Level.INFO);
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		// The click is queued rather than awaited, and the loop then polls until a JFXPanel with a
		// scene exists or 200 tries pass.
		SwingUtilities.invokeLater(Windows.menuItem(window, "Web page")::doClick);
		JFXPanel panel = null;
		for (int i = 0; i < 200 && (panel == null || panel.getScene() == null); i++) {
			Thread.sleep(50);
			List<JFXPanel> panels = Windows.all(window.getContentPane(), JFXPanel.class);
			panel = panels.isEmpty() ? null : panels.get(0);
		}
		assertNotNull(panel.getScene());
		// Lays the content out so the component found at its centre is current.
		SwingUtilities.invokeAndWait(window::validate);
		java.awt.Container content = window.getContentPane();
		assertSame(panel, SwingUtilities.getDeepestComponentAt(content, content.getWidth() / 2, content.getHeight() / 2));
		assertTrue(BrowserRegion.isLoaded());
		BrowserRegion region = (BrowserRegion) panel.getScene().getRoot();
		WebEngine engine = onFx(() -> ((WebView) region.getChildrenUnmodifiable().get(0)).getEngine());
		assertEquals(folder.toUri().toString(), onFx(engine::getLocation));

		// The script's last expression, 1 + 1, comes back as the number 2, and the log is read
		// right after the call returns.
		assertEquals(2, onFx(() -> engine.executeScript("console.log('hello from the page'); 1 + 1")));
		assertTrue(Files.readString(log).contains("hello from the page"));

		// The script call does not return until the dialog is answered, so it is queued with
		// runLater and its result is caught in a future rather than awaited through onFx.
		CompletableFuture<Object> answer = new CompletableFuture<>();
		Platform.runLater(() -> answer.complete(engine.executeScript("confirm('Upload?')")));
		DialogPane pane = null;
		for (int i = 0; i < 200 && pane == null; i++) {
			Thread.sleep(50);
			pane = onFx(BrowserRegionTest::confirmPane);
		}
		assertNotNull(pane);
		DialogPane dialog = pane;
		assertEquals("Upload?", onFx(dialog::getContentText));
		onFx(() -> {
			// Only the button with YES data is fired, which makes confirm() return true; with no
			// such button, the future times out at the end.
			for (ButtonType type : dialog.getButtonTypes()) {
				if (type.getButtonData() == ButtonBar.ButtonData.YES) {
					((Button) dialog.lookupButton(type)).fire();
				}
			}
			return null;
		});
		assertEquals(Boolean.TRUE, answer.get(20, TimeUnit.SECONDS));
	}
}
