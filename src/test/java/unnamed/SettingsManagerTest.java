/*
 * Loads the view settings into a component host under a temporary home and a fresh application
 * context. Exactly one dialog must appear during the load; a timer counts and closes it. The test
 * then checks the shading and effect flags, one zoom and rotate step, one tilt step, and how the
 * three quality switches combine.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsManagerTest {

	@Test
	void viewSettingsLoadIntoHostAndStepsAndQualityChangeThem(@TempDir Path home) {
		System.setProperty("user.home", home.toString());
		new AppContext2();
		ComponentHost host = new ComponentHost(null);
		// Both flags are set true first, so finding them false proves the load changed them.
		ComponentHost.smoothShading = true;
		ComponentHost.wireframe = true;
		SettingsManager manager = new SettingsManager(host);
		// the settings' keys are hidden (all ""), so the one value they share is no number and the load reports it
		AtomicInteger reports = new AtomicInteger();
		// Every 100 ms the timer disposes any showing dialog and counts it, so the load's report
		// cannot hold up the test.
		Timer closer = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					reports.incrementAndGet();
					window.dispose();
				}
			}
		});
		closer.start();
		manager.loadSettings(host);
		closer.stop();
		assertEquals(1, reports.get());
		assertFalse(ComponentHost.smoothShading);
		assertFalse(ComponentHost.wireframe);
		assertFalse(SettingsManager.smoothShading);
		assertTrue(ComponentHost.bloomEnabled);

		float zoom = SettingsManager.zoomPrimary;
		float gain = SettingsManager.rotatePrimary;
		// One step with both arguments true raises zoom and rotate by 0.01 each.
		SettingsManager.stepZoom(true, true);
		assertEquals(zoom + 0.01F, SettingsManager.zoomPrimary, 1e-6);
		assertEquals(gain + 0.01F, SettingsManager.rotatePrimary, 1e-6);
		SettingsManager.tiltLevel = 1.0F;
		// From a tilt level of 1.0, one step up gives 1.12.
		SettingsManager.stepTilt(true);
		assertEquals(1.12F, SettingsManager.tiltLevel, 1e-6);

		// High quality sets both flags, medium keeps only the first, and turning high off leaves
		// no quality mode.
		SettingsManager.setHighQuality(true);
		assertTrue(SettingsManager.isOrigMode() && SettingsManager.isZMode());
		SettingsManager.setMediumQuality(true);
		assertTrue(SettingsManager.isOrigMode() && !SettingsManager.isZMode());
		SettingsManager.setHighQuality(false);
		assertTrue(SettingsManager.isQualityNone() && !SettingsManager.isOrigMode());
	}
}
