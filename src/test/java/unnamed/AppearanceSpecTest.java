/*
 * Checks that an appearance description becomes a Java3D appearance with its colour, transparency,
 * polygon settings, lighting and texture. Texture paths are taken as given or resolved through a
 * base folder. The appearance styles return a cached appearance for the same arguments and a
 * separate one for a transparency or for the wire-frame switch.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppearanceSpecTest {

	/** A description with a colour, a transparency, polygon settings and a texture becomes a Java3D appearance with them. */
	@Test
	void describedAppearanceBecomesJava3dAppearance(@TempDir Path folder) throws Exception {
		Path image = folder.resolve("bricks.png");
		// A 4 by 4 image, so a texture width of 4 shows the texture was read from this file.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		AppearanceSpec spec = new AppearanceSpec();
		spec.setDiffuseColor(1f, 0.5f, 0f);
		spec.setTransparency(0.25f);
		spec.setPolygonSettings(true, PolygonAttributes.CULL_BACK, PolygonAttributes.POLYGON_LINE);
		spec.setTexture("bricks", image, null);
		// Level 0 turns lighting off on the material, as asserted below.
		spec.setLightingLevel(0);

		Appearance appearance = spec.createAppearance(null, folder);
		Color3f diffuse = new Color3f();
		appearance.getMaterial().getDiffuseColor(diffuse);
		// Colours pass through float conversions, so they are compared within 0.01.
		assertEquals(1f, diffuse.x, 1e-2);
		assertEquals(0.5f, diffuse.y, 1e-2);
		assertEquals(0f, diffuse.z, 1e-2);
		assertFalse(appearance.getMaterial().getLightingEnable());
		assertEquals(0.25f, appearance.getTransparencyAttributes().getTransparency(), 1e-6);
		assertEquals(PolygonAttributes.CULL_BACK, appearance.getPolygonAttributes().getCullFace());
		assertEquals(PolygonAttributes.POLYGON_LINE, appearance.getPolygonAttributes().getPolygonMode());
		assertNotNull(appearance.getTexture());
		assertEquals("bricks", appearance.getTexture().getName());
		assertEquals(4, appearance.getTexture().getWidth());
	}

	/** create loads the texture from the image path it is given. */
	@Test
	void createTakesTheImagePathAsTexture() {
		Path image = Path.of("textures", "bricks.png");
		// The path need not exist, since only the path that was kept is checked.
		AppearanceSpec spec = AppearanceSpec.create(image.toString(), false, "bricks");
		assertEquals(image, spec.getTexturePath());
	}

	/** A texture named inside its base folder, which lies in the given folder, is read from there. */
	@Test
	void textureInBaseFolderIsLoaded(@TempDir Path folder) throws Exception {
		Path image = java.nio.file.Files.createDirectories(folder.resolve("textures")).resolve("bricks.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		AppearanceSpec spec = new AppearanceSpec();
		// The texture resolves as the folder, then the base folder textures, then bricks.png,
		// which is where the image was written above.
		spec.setTexture("bricks", Path.of("bricks.png"), Path.of("textures"));

		Appearance appearance = spec.createAppearance(null, folder);
		assertNotNull(appearance.getTexture(), "no texture from " + image);
		assertEquals(4, appearance.getTexture().getWidth());
	}

	/** The styles cache an appearance by its description; a see-through state or the wire-frame switch gives a copy. */
	@Test
	void stylesCacheAppearancesAndCopyForStateChanges() {
		AppearanceStyles styles = new AppearanceStyles();
		assertNotNull(styles.defaultAppearance);
		Appearance selected = styles.getAppearance(SelectionState.SELECTED, "", "", "", Color.RED, null, false);
		// Equal arguments return the very same instance, which shows the appearance is cached.
		assertSame(selected, styles.getAppearance(SelectionState.SELECTED, "", "", "", Color.RED, null, false));

		Appearance plain = styles.getStateAppearance("", false, false, -1, "x", "", Color.RED, null, false);
		// A transparency of -1 keeps the plain look, while 0.6 gives a separate appearance with
		// that transparency.
		Appearance faded = styles.getStateAppearance("", false, false, 0.6f, "x", "", Color.RED, null, false);
		assertNotSame(plain, faded);
		assertEquals(0.6f, faded.getTransparencyAttributes().getTransparency(), 1e-6);

		new AppContext2();
		// A static switch shared by all hosts; the finally block resets it so later tests draw
		// solid faces.
		ComponentHost.wireframe = true;
		try {
			// With the switch on, the appearance requested with its second argument true draws
			// polygons as lines.
			Appearance wire = styles.getStateAppearance("", true, false, -1, "x", "", Color.RED, null, false);
			assertEquals(PolygonAttributes.POLYGON_LINE, wire.getPolygonAttributes().getPolygonMode());
		} finally {
			ComponentHost.wireframe = false;
		}
	}
}
