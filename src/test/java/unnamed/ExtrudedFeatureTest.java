/*
 * Builds extruded features and checks their shape, outline and report. The first test adds a box
 * through the main window's menu. The second sets the fields of a bare feature to a non-box kind
 * and calls rebuild directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import geom.Point3;
import javafx.util.Pair;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtrudedFeatureTest {

	private MainFrame3 window;

	/** A box feature added from the main window is built as a box under its base frame; its report gives its size in millimetres. */
	@Test
	void addsRebuildsAndReports(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		window = AppContext3.getMainWindow();
		JMenuItem item = window.getJMenuBar().getMenu(1).getItem(5);
		SwingUtilities.invokeAndWait(item::doClick);
		ExtrudedFeature feature = ((AddExtrusionAction) item.getAction()).added;
		assertTrue(project.getChangeCheck().getItems().contains(feature));

		assertTrue(feature.getShape() instanceof Surface);
		BoundingBox box = ((ModelItem) feature.getShape()).getBounds();
		Point3 low = new Point3(), high = new Point3();
		box.getBounds(low, high);
		// The box is 1 wide in x and 0.5 deep in y, centred on its frame, so it spans ±0.5 and
		// ±0.25. Its height 2 runs down from z 0 to -2.
		assertEquals(new Point3(-0.5, -0.25, -2), low);
		assertEquals(new Point3(0.5, 0.25, 0), high);
		assertEquals(4, feature.getOutline().size());

		List<Pair<String, String>> rows = feature.getReportRows("");
		assertEquals(6, rows.size());
		assertEquals(feature.getIdentifier(), rows.get(0).getValue());
		// Row 4 joins 2000 and 1000 with nothing between them: the 2-unit height and the 1-unit
		// width in millimetres.
		assertEquals("2000" + "1000", rows.get(4).getValue());
	}

	/** A feature of another kind is built as a cylinder of its length's diameter, its outline a sampled circle. */
	@Test
	void rebuildsRoundKindAsCylinder() {
		ExtrudedFeature feature = new ExtrudedFeature();
		feature.setName("round", false);
		feature.baseFrame = new CoordinateFrame();
		// A base length of 1 is the cylinder's diameter, so the radius is 0.5.
		feature.baseLengthU = 1;
		feature.height = 2;
		feature.metadata = new PropertyMap();
		feature.setProperty(ExtrudedFeature.keyTypeC, "round", false);
		feature.rebuild(null);
		assertTrue(feature.getShape() instanceof Cylinder);
		assertEquals(ExtrudedFeature.SEGMENT_COUNT, feature.getOutline().size());
		// The point (0.5, 0, -1) lies on the side surface, halfway down the height of 2, so its
		// distance is 0.
		assertEquals(0, ((ModelItem) feature.getShape()).distanceTo(0.5, 0, -1), 1e-9);
		assertEquals(0.5, feature.getOutline().get(0).distance(new geom.Point32()), 1e-6);
	}
}
