package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogDialogTest {

	private Path log;

	/** Detaches a log file that a test opened, so that the log of the tests after it goes elsewhere. */
	static void closeLogFile(Path log) {
		if (log != null) {
			org.apache.logging.log4j.core.LoggerContext context = (org.apache.logging.log4j.core.LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
			context.getConfiguration().getLoggerConfig(Log.logger.getName()).removeAppender("file:" + log.toAbsolutePath());
			context.updateLoggers();
		}
	}

	@AfterEach
	void closeLog() {
		closeLogFile(log);
	}

	/** The main window's Log item shows the program's log in the log window; its button hides it. */
	@Test
	void showsProgramLogFromMainWindow(@TempDir Path folder) throws Exception {
		log = Log.openFile(folder.resolve("logs"), Level.INFO);
		Log.logger.info("survey loaded");
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());

		SwingUtilities.invokeLater(Windows.menuItem(AppContext3.getMainWindow(), "Log")::doClick);
		LogDialog dialog = (LogDialog) Windows.await(w -> w instanceof LogDialog);
		assertTrue(dialog.textPane.getText().contains("survey loaded"), dialog.textPane.getText());
		SwingUtilities.invokeAndWait(() -> dialog.appendText("more"));
		assertTrue(dialog.textPane.getText().endsWith("more"));
		SwingUtilities.invokeAndWait(Windows.all(dialog, JButton.class).get(0)::doClick);
		assertFalse(dialog.isVisible());
	}
}
