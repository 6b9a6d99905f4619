/*
 * Runs the program's start on a temporary home while a Swing timer answers every dialog the start
 * shows, then checks the exit code and what was left in the home folder. The timer records each
 * dialog class it sees, accepts the language dialog and disposes of the rest, so the start never
 * waits for a person. After each test the timer stops and the home, settings and locale are
 * restored.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's start, as Launcher.launch runs it (less the process exit), on a fresh home. */
class AppLauncherTest {

	@TempDir
	Path home;

	private String userHome;

	private final java.util.Locale locale = java.util.Locale.getDefault();

	/**
	 * Copy-on-write because the timer adds to the list on the event thread while the test thread
	 * reads it.
	 */
	private final List<Class<?>> shown = new CopyOnWriteArrayList<>();

	/** Answers each dialog the start shows: OK on the language dialog, closing the others. */
	private final Timer answers = new Timer(200, e -> {
		// A dialog still showing on a later tick is recorded again, so the list may hold
		// duplicates; the tests only ask whether a class occurs.
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog dialog && dialog.isShowing()) {
				shown.add(dialog.getClass());
				if (dialog instanceof LanguageDialog) {
					dialog.getRootPane().getDefaultButton().doClick();
				} else {
					dialog.dispose();
				}
			}
		}
	});

	@BeforeEach
	void freshHome() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		Context.getInstance().load();
		// Started on the event thread, where its ticks then run too.
		SwingUtilities.invokeLater(answers::start);
	}

	@AfterEach
	void restoreHome() {
		answers.stop();
		System.setProperty("user.home", userHome);
		Context.getInstance().load();
		// the start sets the chosen language as the default locale
		java.util.Locale.setDefault(locale);
		javax.swing.JComponent.setDefaultLocale(locale);
		Localizer.setLocale(locale);
	}

	private ExitCode start() {
		AppLauncher launcher = new AppLauncher();
		// The start with no command-line arguments.
		return launcher.execute(launcher.createProcessor(new String[0]), new String[0]);
	}

	@Test
	void firstStartAsksTheLanguageAndStopsAtTheLicenceCheck() throws Exception {
		// A first start has no settings, so it asks for the language, writes the settings and
		// creates the output folder before the licence check refuses it.
		assertEquals(ExitCode.LICENCE_REJECTED, start());
		assertTrue(shown.contains(LanguageDialog.class));
		Path settings = home.resolve(".unnamed/settings.properties");
		assertTrue(Files.readString(settings).contains("language="));
		assertTrue(Files.isDirectory(home.resolve(".unnamed/output")));
	}

	@Test
	void unreachableLicenceFolderEndsTheStartBeforeTheLicence() throws Exception {
		Files.createDirectories(home.resolve(".unnamed"));
		Files.writeString(home.resolve(".unnamed/settings.properties"),
				"language=en\nlicenseDir=" + home.resolve("missing").toString().replace('\\', '/') + "\n");
		Context.getInstance().load();
		// The licence folder does not exist, so the start ends with this code after showing at
		// least one dialog other than the language one.
		assertEquals(ExitCode.NOTALLOAWED_BYADMIN, start());
		assertTrue(shown.stream().anyMatch(type -> !type.equals(LanguageDialog.class)));
	}
}
