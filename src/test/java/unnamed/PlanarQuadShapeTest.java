/*
 * Adds a planar quad through the main window's menu and checks several things about it: corner
 * dragging, its binary and attribute forms, rebuilding when corners collapse, and projecting its
 * corner data onto a reference plane for a texture. Before each drag, the MeasurementOverlay
 * camera is pointed straight down at the plane, so a screen offset converts to plane units at a
 * known scale. addQuad keeps the main window in a field and returns the quad recorded by the menu
 * action.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import geom.Point32;
import geom.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlanarQuadShapeTest {

	/**
	 * Main window of the project that addQuad opened; each addQuad call sets it again.
	 */
	private MainFrame3 window;

	private PlanarQuadShape addQuad(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		window = AppContext3.getMainWindow();
		// Menu 1, item 4 must be the entry whose action is an AddQuadAction; the cast below fails
		// if the menu order changes.
		JMenuItem item = window.getJMenuBar().getMenu(1).getItem(4);
		SwingUtilities.invokeAndWait(item::doClick);
		// added is the quad the action just created, and it must already be among the change
		// check's items.
		PlanarQuadShape quad = ((AddQuadAction) item.getAction()).added;
		assertTrue(project.getChangeCheck().getItems().contains(quad));
		return quad;
	}

	/** A quad added from the main window has a corner dragged on its plane, and comes back from its binary and text forms. */
	@Test
	void movesCornerSavesAndLoads(@TempDir Path folder) throws Exception {
		PlanarQuadShape quad = addQuad(folder);
		assertEquals(4, quad.getVertices().size());
		// Copies are taken so the comparisons after the drag see the values from before it.
		Point32 corner = new Point32(quad.vertexAt(2));
		Point32 first = new Point32(quad.vertexAt(0));
		quad.setSelectedHandle(2);
		// the camera looks down from z 10 with a focal length of 800 pixels: 80 pixels are 1 on the plane z 0
		MeasurementOverlay.getInstance().camera(null).look(new geom.Point3(0, 0, 10), new geom.Vec3(0, 0, -1), new geom.Vec3(0, 1, 0));
		MeasurementOverlay.getInstance().camera(null).setScreen(800, 600, 800);
		// From the screen centre (400,300) to (480,300) is the 80-pixel step that should move
		// corner 2 by 1 in x and not at all in y.
		assertTrue(quad.drag(MeasurementOverlay.getInstance(), new RenderOptions(true, false, true), new DragEvent(400, 300), 480, 300,
				null, true, Direction.FREE));
		assertEquals(corner.x + 1, quad.vertexAt(2).x, 1e-5);
		assertEquals(corner.y, quad.vertexAt(2).y, 1e-5);
		assertEquals(first, quad.vertexAt(0), "the other corners stay");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		quad.writeState(new ElementWriter(new DataOutputStream(bytes)));
		PlanarQuadShape read = new PlanarQuadShape();
		assertTrue(read.readState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
		assertEquals(quad.getVertices(), read.getVertices());
		// A three-byte stream is refused: readState returns false rather than throwing.
		assertFalse(new PlanarQuadShape().readState(new DataInputStream(new ByteArrayInputStream(new byte[3])), null, null));

		PlanarQuadShape loaded = new PlanarQuadShape();
		// The attribute form of the quad is loaded into a fresh quad through the app's file
		// locator.
		loaded.loadAttributes(quad.describeAttributes(), App.getFileLocator());
		assertTrue(loaded.isLoaded());
	}

	/** A quad whose first three corners fall on one line, or on one point, rebuilds instead of failing. */
	@Test
	void rebuildsWithFirstCornersInLine(@TempDir Path folder) throws Exception {
		PlanarQuadShape quad = addQuad(folder);
		Point32 first = quad.vertexAt(0), second = quad.vertexAt(1);
		// Corner 2 becomes the mirror of corner 0 through corner 1 (2·second − first); with first
		// (0,0,0) and second (1,0,0) it is (2,0,0), so all three lie on one line.
		quad.getVertices().set(2, new Point32(2 * second.x - first.x, 2 * second.y - first.y, 2 * second.z - first.z));
		quad.rebuild();
		assertEquals(4, quad.getVertices().size());
		// Next, corners 1 and 2 are set equal to corner 0, which puts all three on one point.
		quad.getVertices().set(1, new Point32(first));
		quad.getVertices().set(2, new Point32(first));
		quad.rebuild();
		// the second corner is dragged off the first again
		quad.setSelectedHandle(1);
		MeasurementOverlay.getInstance().camera(null).look(new geom.Point3(0, 0, 10), new geom.Vec3(0, 0, -1), new geom.Vec3(0, 1, 0));
		MeasurementOverlay.getInstance().camera(null).setScreen(800, 600, 800);
		assertTrue(quad.drag(MeasurementOverlay.getInstance(), new RenderOptions(true, false, true), new DragEvent(400, 300), 480, 300,
				null, true, Direction.FREE));
		// Corner 1 was put on corner 0, so the 80-pixel drag must leave it 1 in x beyond first.
		assertEquals(first.x + 1, quad.vertexAt(1).x, 1e-5);
	}

	/** The texture turns the quad's corner data onto its reference plane, rewritten to 3 decimals; without its image it is refused. */
	@Test
	void projectsTextureOntoReference(@TempDir Path folder) throws Exception {
		PlanarQuadShape quad = addQuad(folder);
		// corners of the unit square on z 0, written (-x, z, y)
		String corners = "0.5 0 -0.5 -0.5 0 -0.5 -0.5 0 0.5 0.5 0 0.5";
		quad.parameters.put("", corners);
		quad.parseCornerPoints();
		double c = Math.cos(Math.toRadians(30)), s = Math.sin(Math.toRadians(30));
		CoordinateFrame reference = new CoordinateFrame();
		// c and s are the cosine and sine of 30°, so the last nine numbers form a rotation by 30°
		// about x.
		reference.parse("0 0 0 1 0 0 0 " + c + " " + s + " 0 " + -s + " " + c);
		quad.setReference(reference, 1);

		quad.setTextureMaterial(new Material(folder.resolve("missing.png").toString(), 10));
		// A material whose image file does not exist makes applyTexture return false.
		assertFalse(quad.applyTexture());

		Path image = folder.resolve("texture.png");
		ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		quad.setTextureMaterial(new Material(image.toString(), 10));
		assertTrue(quad.applyTexture());

		String written = quad.formatParameter("");
		assertNotEquals(corners, written);
		String[] numbers = written.split(" ");
		assertEquals(12, numbers.length);
		// Each corner is read back from (-x, z, y) order; it must lie on the plane through the
		// origin normal to the reference and stay sqrt(0.5) ≈ 0.707 from the origin, as the unit
		// square's corners were.
		Vec3 normal = reference.getNormal();
		for (int i = 0; i < 12; i += 3) {
			double x = -Double.parseDouble(numbers[i]), y = Double.parseDouble(numbers[i + 2]), z = Double.parseDouble(numbers[i + 1]);
			assertEquals(0, x * normal.x + y * normal.y + z * normal.z, 2e-3, "corner on the reference plane");
			assertEquals(Math.sqrt(0.5), Math.sqrt(x * x + y * y + z * z), 2e-3, "corner kept its distance");
			// Removing the sign, the integer digits and the point leaves only the decimals, which
			// must number at most 3.
			assertTrue(numbers[i].replaceAll("^-?\\d+\\.?", "").length() <= 3);
		}
	}
}
