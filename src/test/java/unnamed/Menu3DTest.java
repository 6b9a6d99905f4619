/*
 * Tests drive the main window's "3D" menu the way a user would: each test opens a project in its
 * temporary folder, and most then click a menu item, answer the chooser it opens and poll the
 * project's change check until the expected items appear. The sphere cloud comes from a fixed
 * random seed, so its points and the fitted sphere are the same on each run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Point32;

class Menu3DTest {

	@TempDir
	Path folder;

	private MainFrame3 window;

	private MainFrame3 openProject() throws Exception {
		// Announces the opened project to a new AppContext3 with an empty option map; the window
		// this creates is read back from AppContext3, so this must run before any menu is
		// searched.
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		window = AppContext3.getMainWindow();
		return window;
	}

	/** The main window's "3D" menu. */
	private static JMenu menu3D(MainFrame3 window) {
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			if ("3D".equals(window.getJMenuBar().getMenu(i).getText())) {
				return window.getJMenuBar().getMenu(i);
			}
		}
		throw new AssertionError("no 3D menu");
	}

	/** Clicks a "3D" item and picks the file in the chooser it opens. */
	private static void choose(MainFrame3 window, String item, File file) throws Exception {
		JMenu menu = menu3D(window);
		assertEquals("3D", menu.getText());
		// Every item whose text matches is clicked, not only the first. invokeLater lets this
		// thread go on to wait for the chooser; if the click shows a modal dialog, invokeAndWait
		// would not return until it closed.
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem entry = menu.getItem(i);
			if (entry.getText().equals(item)) {
				SwingUtilities.invokeLater(entry::doClick);
			}
		}
		Window dialog = Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all((JDialog) dialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static List<Object> waitForItems(Project2 project, int count) throws InterruptedException {
		// Polls up to 600 times every 50 ms, about 30 seconds; the list is returned even when the
		// wait runs out, so a shortfall fails in the caller's indexing or assertions.
		for (int i = 0; i < 600 && project.getChangeCheck().getItems().size() < count; i++) {
			Thread.sleep(50);
		}
		return project.getChangeCheck().getItems();
	}

	/** An attribute tree file becomes a group of the project with a subgroup per group line and a sphere marker per point. */
	@Test
	void importsAttributeTreeAsSphereMarkers() throws Exception {
		Path file = folder.resolve("north.att");
		// Lines without a leading tab are expected as groups and tab-indented lines as points,
		// with the coordinates in the fourth semicolon-separated field; the asserted name "north"
		// is expected from the header line.
		Files.writeString(file, "# survey=north\nHall;H;;\n\tA1;;;1 2 3\n\tA2;;;4 5 6\nYard;Y;;\n\tB1;;;7 8 9\n");
		openProject();
		choose(window, "Import attribute tree...", file.toFile());

		List<Object> items = waitForItems(window.getController(), 1);
		Document2 imported = (Document2) items.get(0);
		assertEquals("north", imported.getName());
		assertEquals(Document2.listParts(imported), ((BaseDocument) window.getController()).getScene().getItems());
		List<Feature> groups = imported.getChildren();
		assertEquals(2, groups.size());
		assertEquals("Hall", groups.get(0).getName());
		List<ElementSink> hall = ((Document2) groups.get(0)).getParts();
		assertEquals(2, hall.size());
		SphereShape a2 = (SphereShape) hall.get(1);
		assertEquals("A2", a2.getName());
		assertEquals(new Point32(4f, 5f, 6f), a2.center());
		assertEquals(0.2f, a2.radiusValue(false), 1e-6);
		assertEquals(1, ((Document2) groups.get(1)).getParts().size());
	}

	/** A data list's rows become sphere markers in the groups their paths name; the header row and a row without its x are skipped. */
	@Test
	void importsDataListAsSphereMarkers() throws Exception {
		Path file = folder.resolve("list.csv");
		// The header row is skipped and so is P0, whose x is empty; paths split on "/", so P1 and
		// P2 land in "east" under "site" and P3 directly in "site", hence site's first part is P3
		// and east's second is P2 at (2, 0, 0).
		Files.writeString(file, "group;name;x;y;z\nsite/east;P1;1;0;0\nsite;P0;;0;0\nsite/east;P2;2;0;0\nsite;P3;3;0;0\n");
		openProject();
		choose(window, "Import data list...", file.toFile());

		List<Object> items = waitForItems(window.getController(), 1);
		Document2 imported = (Document2) items.get(0);
		Document2 site = (Document2) imported.getChildren().get(0);
		assertEquals("site", site.getName());
		assertEquals("P3", ((SphereShape) site.getParts().get(0)).getName());
		Document2 east = (Document2) site.getChildren().get(0);
		assertEquals(2, east.getParts().size());
		assertEquals(new Point32(2f, 0f, 0f), ((SphereShape) east.getParts().get(1)).center());
	}

	/** A noisy sphere cloud and a seed on it: the detected sphere is added to the project with the cloud's centre and radius. */
	@Test
	void detectsSphereAroundSeedAndAddsIt() throws Exception {
		openProject();
		SphereShape sphere = detectSphere(window, folder);
		assertEquals(1, window.getController().getChangeCheck().getItems().size());
		assertEquals(List.of(sphere), ((BaseDocument) window.getController()).getScene().getItems());
		Point32 centre = sphere.center();
		// A tolerance of 0.01 is twenty times the 0.0005 noise of sphereCloud, so a correct fit
		// passes every run.
		assertEquals(2.0, centre.x, 0.01);
		assertEquals(1.0, centre.y, 0.01);
		assertEquals(0.0, centre.z, 0.01);
		assertEquals(0.5, sphere.radiusValue(false), 0.01);
	}

	/** Detects a sphere through 3D > Detect sphere...: the cloud of centre (2, 1, 0) and radius 0.5, seeded on it. */
	static SphereShape detectSphere(MainFrame3 window, Path folder) throws Exception {
		Path file = folder.resolve("cloud.xyz");
		List<String> lines = new ArrayList<>();
		for (Sample s : sphereCloud(60000)) {
			lines.add(s.getX() + " " + s.getY() + " " + s.getZ());
		}
		Files.write(file, lines);
		// Counted first so the new sphere is found at index before even when the project already
		// holds items.
		int before = window.getController().getChangeCheck().getItems().size();
		choose(window, "Detect sphere...", file.toFile());
		Window ask = Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		JTextField seed = Windows.all((JDialog) ask, JTextField.class).get(0);
		JButton ok = Windows.all((JDialog) ask, JButton.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// The seed (2.5, 1, 0) is the centre (2, 1, 0) moved by the radius 0.5 along x, so it
			// lies on the cloud.
			seed.setText("2.5 1 0");
			ok.doClick();
		});
		List<Object> items = waitForItems(window.getController(), before + 1);
		return (SphereShape) items.get(before);
	}

	/** Three points are too few to fit a sphere: nothing is added. */
	@Test
	void tooFewPointsAreRefused() throws Exception {
		openProject();
		// The fitter is called directly with the first of the three points as seed; a null result
		// means no sphere was fitted.
		List<Sample> three = sphereCloud(60000).subList(0, 3);
		assertNull(SphereFitter.runPipeline(List.of(new SourceLayer(three)), three.get(0).getPosition(), null,
				(BaseDocument) window.getController(), 0, false, 0, null, null, null, 1));
		assertTrue(window.getController().getChangeCheck().getItems().isEmpty());
	}

	/** Move and Rotate switch what the transform steps do; the step is read as a length or an angle. */
	@Test
	void transformPanelSwitchesMoveAndRotate() throws Exception {
		openProject();
		assertEquals(1, java.util.Arrays.stream(window.getJMenuBar().getSubElements()).filter(m -> "3D".equals(((JMenu) m).getText())).count());
		JMenu menu = menu3D(window);
		SwingUtilities.invokeLater(menu.getItem(3)::doClick);
		Window dialog = Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, TransformControlPanel.class).isEmpty());
		TransformControlPanel panel = Windows.all((JDialog) dialog, TransformControlPanel.class).get(0);
		List<JRadioButton> modes = Windows.all((JDialog) dialog, JRadioButton.class);
		try {
			SwingUtilities.invokeAndWait(() -> {
				modes.get(0).doClick();
				panel.getSpinner().setValue(2.5);
			});
			// The mode is read from MeasurementOverlay's shared state, not from the panel, so the
			// buttons set a mode every view sees.
			assertEquals(TransformMode.TRANSLATE, MeasurementOverlay.getMode());
			assertEquals(2.5, panel.parseValue(TransformMode.TRANSLATE), 1e-9);
			SwingUtilities.invokeAndWait(modes.get(1)::doClick);
			assertEquals(TransformMode.ROTATE, MeasurementOverlay.getMode());
			assertEquals(2.5, panel.parseValue(TransformMode.ROTATE), 1e-9);
		} finally {
			// That mode outlives this test in the overlay singleton, so it is put back to DEFAULT
			// before the dialog goes.
			MeasurementOverlay.getInstance().mode = TransformMode.DEFAULT;
			SwingUtilities.invokeAndWait(dialog::dispose);
		}
	}

	/** Points on the sphere of centre (2, 1, 0) and radius 0.5, with 0.5 mm of noise. */
	static List<Sample> sphereCloud(int count) {
		Random random = new Random(7);
		List<Sample> cloud = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			double z = 2 * random.nextDouble() - 1, t = 2 * Math.PI * random.nextDouble();
			// r is 0.5 plus noise in [-0.0005, 0.0005]; s is the radius of the circle at height z,
			// so z = 0 and t = 0 give about (2.5, 1, 0). Uniform z and t spread points evenly over
			// the surface.
			double r = 0.5 + 0.0005 * (2 * random.nextDouble() - 1), s = Math.sqrt(1 - z * z);
			cloud.add(new SamplePoint(2 + r * s * Math.cos(t), 1 + r * s * Math.sin(t), r * z));
		}
		return cloud;
	}

}
