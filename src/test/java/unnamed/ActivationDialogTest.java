/*
 * Drives the activation dialog down two paths: choosing an edition, and sharing a licence request.
 * Each test runs CryptlexHelper.activate on a pool thread. The test thread waits for each window,
 * clicks its buttons on the event thread and checks what the click left behind. Closing the
 * activation dialog at the end makes activate return false. Before each test, user.home points at
 * a temporary folder whose settings put the licence folder inside it. Afterwards the real home is
 * restored and the settings are loaded again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The activation dialog as the start opens it (CryptlexHelper.activate), on a fresh home whose licence folder is its own. */
class ActivationDialogTest {

	@TempDir
	Path home;

	/**
	 * The real user.home, kept so that it can be restored after each test.
	 */
	private String userHome;

	private final Context az = Context.getInstance();

	@BeforeEach
	void freshHome() throws Exception {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		Files.createDirectories(home.resolve(".unnamed"));
		// Backslashes become slashes because a properties file reads a backslash as an escape,
		// which would break a Windows path.
		Files.writeString(home.resolve(".unnamed/settings.properties"),
				"language=en\nlicenseDir=" + home.resolve("licences").toString().replace('\\', '/') + "\n");
		// Reloads the shared context so that it reads the new home and its settings.
		az.load();
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", userHome);
		az.load();
	}

	@Test
	void editionChoiceListsTheIncludedFeaturesAndGivesTheChosenEdition() throws Exception {
		ProfileStore license = new ProfileStore(az, ProfileKind.MYSURVEYAPPLICATION);
		az.setLicense(license);
		CheckItem.view3D.setEnabled(true);
		CheckItem.DEMOL_VIEW.setEnabled(false);
		// activate does not return until its dialog closes, so it runs on a pool thread and its
		// result is read only at the end.
		CompletableFuture<Boolean> activation = CompletableFuture.supplyAsync(() -> CryptlexHelper.activate(null, az));
		ActivationDialog dialog = shown(ActivationDialog.class);

		// Queued with invokeLater so that the test thread goes on to wait for the edition choice
		// instead of waiting for the click to return.
		SwingUtilities.invokeLater(dialog.submitButton::doClick);
		ModeSelectDialog choice = shown(ModeSelectDialog.class);
		SwingUtilities.invokeAndWait(choice.advancedButton::doClick);
		// The text lists the features of the chosen edition, then, after a blank line, the rest.
		// Splitting only once keeps the second part whole.
		String[] listed = find(choice, JTextPane.class).getText().split("\n\n", 2);
		SwingUtilities.invokeLater(choice.getRootPane().getDefaultButton()::doClick);
		waitHidden(choice);

		// view3D was enabled and DEMOL_VIEW disabled above, so they must fall on opposite sides of
		// the blank line.
		assertTrue(listed[0].contains(CheckItem.view3D.getLabel()) && !listed[0].contains(CheckItem.DEMOL_VIEW.getLabel()));
		assertTrue(listed[1].contains(CheckItem.DEMOL_VIEW.getLabel()));
		assertEquals(BuildType.EDFAVANCEE, license.getBuildType());
		close(dialog);
		assertFalse(activation.get(10, TimeUnit.SECONDS));
	}

	@Test
	void licenceRequestIsSharedWithTheMachineId() throws Exception {
		System.setProperty("jdk.gtk.version", "3"); // desktop support then loads the GTK that JavaFX, in later tests, loads
		ProfileStore license = new ProfileStore(az, "KEY-3");
		license.setBuildType(BuildType.EDFSTANDARD);
		az.setLicense(license);
		CompletableFuture<Boolean> activation = CompletableFuture.supplyAsync(() -> CryptlexHelper.activate(null, az));
		ActivationDialog dialog = shown(ActivationDialog.class);
		waitUntil(dialog.secondaryButton::isShowing);

		SwingUtilities.invokeLater(dialog.secondaryButton::doClick);
		ShareDialog share = shown(CryptlexShareDialog.class);
		// The share dialog's first button copies the request to the clipboard and writes it as an
		// .activation.txt file in the licence folder, as the lines below check.
		SwingUtilities.invokeAndWait(find(share.contentPanel, JButton.class)::doClick);
		String id = HardwareID.getHardwareIDFromHostName();
		Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		Path file;
		try (var files = Files.list(home.resolve("licences"))) {
			file = files.filter(f -> f.toString().endsWith(".activation.txt")).findFirst().orElseThrow();
		}

		assertTrue(String.valueOf(copied).contains(id) && String.valueOf(copied).contains("KEY-3"), String.valueOf(copied));
		assertEquals(copied, Files.readString(file));
		assertTrue(share.buildEmailBody(true, az.getProjectName(), license).contains(id));
		SwingUtilities.invokeAndWait(share::dispose);
		close(dialog);
		assertFalse(activation.get(10, TimeUnit.SECONDS));
	}

	/** Closes a window as its title bar's close button does. */
	static void close(Window window) {
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	/**
	 * Waits for the first window of the given type and casts it.
	 */
	static <T extends Window> T shown(Class<T> type) throws InterruptedException {
		return type.cast(Windows.await(type::isInstance));
	}

	static void waitHidden(Window window) throws Exception {
		waitUntil(() -> !window.isShowing());
		// An empty task on the event thread lets the events queued before the window hid finish
		// first.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Polls every 50 ms up to 200 times, about 10 seconds, then asserts once more so that a
	 * condition still false fails the test.
	 */
	static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * A depth-first search that returns the first component of the type, the start component
	 * included, and null where the tree has none.
	 */
	static <T extends Component> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container container) {
			for (Component child : container.getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
