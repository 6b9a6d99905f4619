/*
 * Checks that QualitySettings caps quality by the memory tier of the heap and applies its values
 * to shared static state. loadSettings must run first: it fills detectedQuality and
 * SettingsManager.altMode, which the test compares against a tier worked out again from
 * getMaxMemoryGb. A settings instance is then written to a file, its requested quality is compared
 * with the detected cap, and applying it is read back through Levels, SettingsManager and
 * captureSettings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QualitySettingsTest {

	/**
	 * JUnit gives each test a fresh temporary folder in this field.
	 */
	@TempDir
	Path folder;

	/** The quality is capped by the memory tier of the heap, and the changed settings are written. */
	@Test
	void detectsTheMemoryTierAndWritesTheQualityFile() throws Exception {
		QualitySettings.loadSettings(folder);
		float memory = QualitySettings.getMaxMemoryGb();
		// Works out the tier from the heap: for example, a heap at or above HIGH's minimum gives
		// HIGH, one between MEDIUM's and HIGH's minimums gives MEDIUM, and one below MEDIUM's
		// gives NONE.
		Quality expected = memory >= MemoryTier.HIGH.getMinMemoryGb() ? Quality.HIGH
				: memory >= MemoryTier.MEDIUM.getMinMemoryGb() ? Quality.MEDIUM : Quality.NONE;
		assertEquals(expected, QualitySettings.detectedQuality);
		// altMode is expected on only when the heap reaches the HIGH tier.
		assertEquals(memory >= MemoryTier.HIGH.getMinMemoryGb(), SettingsManager.altMode);

		// HIGH quality is requested here, so the getQuality check below shows it brought down to
		// the detected tier whenever the heap is smaller.
		QualitySettings settings = new QualitySettings(Quality.HIGH, PerformanceLevel.LOW, false, 70, 700);
		Path file = folder.resolve("quality.txt");
		try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(file))) {
			settings.writeSettings(writer);
		}
		String written = Files.readString(file);
		assertTrue(written.contains("LOW") && written.contains("700"), written);
		assertEquals(expected, settings.getQuality());

		// Applying writes the values into static fields, which the checks below read back.
		settings.applySettings(false);
		assertEquals(700, Levels.getLevel(true));
		assertTrue(SettingsManager.autoLoad && !SettingsManager.trackMouse);
		assertEquals(PerformanceLevel.LOW, QualitySettings.captureSettings().getTextureQuality());
	}
}
