package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

class PanoramaToolsTest {

	/** The tools' own start picks its step by a hidden mode; with none it ends at once, and rendering without a station stops. */
	@Test
	void mainAndRenderEndWithoutTheirStation() {
		assertDoesNotThrow(() -> PanoramaTools.main(new String[0]));
		assertDoesNotThrow(PanoramaTools::renderPanorama);
	}
}
