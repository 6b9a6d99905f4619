/*
 * Covers section rendering and slab cutting. The first test puts two boxes in a project, runs
 * "Render sections..." from the main window and polls the "sections" folder for two PNG sheets and
 * two text edge records. Each record's fields are then checked against the boxes' x extents. The
 * second test checks Surface.cuts and encloses for a slab-shaped mask at two orientations, passing
 * 0, 1 or 2 as the second argument of cuts. The third isolates a slab mask through Highlight,
 * checks which items stay visible and which ones Intersections reports, then removes the mask. The
 * first test sets the project on the shared Context and clears it at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Point3;
import geom.Vec3;

class RenderTaskTest {

	/**
	 * Makes a box of equal half extents centred at the given point, named as given.
	 */
	private static Surface box(BaseDocument document, String name, double x, double y, double z, double half) {
		CoordinateFrame frame = new CoordinateFrame();
		frame.setOrigin(new Point3(x, y, z));
		Surface box = Surface.create(frame, document, half, half, half);
		box.setName(name, false);
		return box;
	}

	/**
	 * Builds a box from two opposite corners by including each in an empty BoundingBox.
	 */
	private static BoundingBox bounds(double x0, double y0, double z0, double x1, double y1, double z1) {
		BoundingBox bounds = new BoundingBox();
		bounds.include(x0, y0, z0);
		bounds.include(x1, y1, z1);
		return bounds;
	}

	/** The sections of two boxes are rendered from the Images menu: each box is cut once, its sheet drawn and its edge recorded through it. */
	@Test
	void rendersTheSectionsOfTheScene(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		project.getScene().getItems().add(box(project, "A", 0, 0, 0, 3));
		project.getScene().getItems().add(box(project, "B", 10, 0, 0, 3));
		// Set on the shared Context, and cleared at the end of the test so later tests do not see
		// this project.
		Context.getInstance().setProject(project);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Render sections...")::doClick);

		File out = Context.getInstance().getProjectDirectory(project).resolve("sections").toFile();
		// Polls every 50 ms, at most 200 times (about ten seconds), until the folder holds at
		// least four entries: two sheets and two records.
		for (int i = 0; i < 200 && (out.list() == null || out.list().length < 4); i++) {
			Thread.sleep(50);
		}
		// A further 500 ms lets the files finish writing after they first appear.
		Thread.sleep(500);
		File[] sheets = out.listFiles((dir, name) -> name.endsWith(".png"));
		File[] edges = out.listFiles((dir, name) -> name.endsWith(".txt"));
		assertEquals(2, sheets.length);
		assertEquals(2, edges.length);
		for (File sheet : sheets) {
			assertTrue(sheet.getName().startsWith("X"), sheet.getName());
			BufferedImage image = ImageIO.read(sheet);
			// Each sheet must hold at least one pure black pixel, the drawn section line.
			assertTrue(Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
					.anyMatch(rgb -> rgb == Color.BLACK.getRGB()), sheet.getName());
		}
		List<String> records = Arrays.stream(edges).map(f -> {
			try {
				return Files.readString(f.toPath()).trim();
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}).sorted((a, b) -> a.substring(a.lastIndexOf(' ')).compareTo(b.substring(b.lastIndexOf(' ')))).toList();
		// Box A is centred at x 0 with half size 3, so it spans -3 to 3; B is centred at x 10, so
		// it spans 7 to 13.
		double[][] ends = {{-3, 3}, {7, 13}};
		for (int i = 0; i < 2; i++) {
			// In each record, the first field is the start x, the fourth the end x, the second y
			// and the seventh the box name.
			String[] parts = records.get(i).split(" ");
			assertEquals(i == 0 ? "A" : "B", parts[6]);
			assertEquals(ends[i][0], Double.parseDouble(parts[0]), 1e-4);
			assertEquals(ends[i][1], Double.parseDouble(parts[3]), 1e-4);
			assertEquals(0, Double.parseDouble(parts[1]), 1e-4);
		}
		SwingUtilities.invokeAndWait(window::dispose);
		Context.getInstance().setProject(null);
	}

	/** A slab cuts what meets the region between its two planes; asked for, only what crosses one or both of them, at any tilt. */
	@Test
	void slabCutsWhatCrossesItsPlanes() {
		// The slab lies at the origin with axes X and Y, and a thickness of 0.5 either side gives
		// planes at z -0.5 and 0.5.
		Slab slab = new Slab();
		slab.setCenter(new Point3(0, 0, 0));
		slab.setAxes(new Vec3(1, 0, 0), new Vec3(0, 1, 0), false, false);
		Surface mask = Surface.create(slab, null, 1, 1, 0.5);
		// Bounds spanning z -1 to 1 cross both planes, so they count even with 2.
		assertTrue(mask.cuts(bounds(-0.5, -0.5, -1, 0.5, 0.5, 1), 2));
		// Bounds between z -0.2 and 0.2 lie wholly inside the slab and cross neither plane: they
		// fail with 2 but pass with 0.
		assertFalse(mask.cuts(bounds(-0.5, -0.5, -0.2, 0.5, 0.5, 0.2), 2));
		assertTrue(mask.cuts(bounds(-0.5, -0.5, -0.2, 0.5, 0.5, 0.2), 0));
		// Bounds from z 0 to 1 cross only the upper plane: they pass with 1 but fail with 2.
		assertTrue(mask.cuts(bounds(-0.5, -0.5, 0, 0.5, 0.5, 1), 1));
		assertFalse(mask.cuts(bounds(-0.5, -0.5, 0, 0.5, 0.5, 1), 2));
		// Bounds at x 2 to 3 lie past the slab's half width of 1, and bounds from z 0.6 miss its
		// thickness, so neither is cut even with 0.
		assertFalse(mask.cuts(bounds(2, -0.5, -1, 3, 0.5, 1), 0));
		assertFalse(mask.cuts(bounds(-0.5, -0.5, 0.6, 0.5, 0.5, 1), 0));

		// With axes Y and Z, this slab's thickness runs along x, so centred at x 5 it spans 4.5 to
		// 5.5.
		Slab across = new Slab();
		across.setCenter(new Point3(5, 0, 0));
		across.setAxes(new Vec3(0, 1, 0), new Vec3(0, 0, 1), false, false);
		Surface turned = Surface.create(across, null, 1, 1, 0.5);
		// Bounds from x 4 to 6 cross both of its planes, while boxes at the origin are nowhere
		// near it.
		assertTrue(turned.cuts(bounds(4, -0.5, -0.5, 6, 0.5, 0.5), 2));
		assertFalse(turned.cuts(bounds(-0.5, -0.5, -1, 0.5, 0.5, 1), 0));
		// Bounds from x 4.8 to 5.2 fit inside 4.5 to 5.5 and are enclosed; bounds from 4 to 6
		// stick out on both sides and are not.
		assertTrue(turned.encloses(bounds(4.8, -0.5, -0.5, 5.2, 0.5, 0.5)));
		assertFalse(turned.encloses(bounds(4, -0.5, -0.5, 6, 0.5, 0.5)));
	}

	/** Isolating a slab hides what it does not meet, hits only the shown items it cuts through, and shows the rest again when removed. */
	@Test
	void isolatedSlabHitsWhatItCutsThrough(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		// With the slab planes at z -0.5 and 0.5, "through" spans z -2 to 2 and crosses both
		// planes, "inside" spans z -0.2 to 0.2 and lies between them, and "away" spans z 8 to 10
		// and misses the slab.
		Surface through = box(project, "through", 0, 0, 0, 2), inside = box(project, "inside", 3, 0, 0, 0.2), away = box(project, "away", 0, 0, 9, 1);
		project.getScene().getItems().addAll(List.of(through, inside, away));
		Slab slab = new Slab();
		slab.setAxes(new Vec3(1, 0, 0), new Vec3(0, 1, 0), false, false);
		Surface mask = Surface.create(slab, project, 5, 5, 0.5);
		Highlight highlight = new Highlight(new Filter(folder), null, true, "");
		// Isolating the mask hides what the slab does not meet, so "away" goes out of view.
		highlight.apply(mask, project, DisplayMode.ISOLATE, 0f);
		assertFalse(away.isVisible());
		// With 2, only items crossing both planes are hit, so "inside" is left out although it is
		// shown.
		List<Hit> hits = Intersections.collect(highlight, project, 2, null, 0, Hit::new, null);
		assertEquals(List.of(through), hits.stream().map(Hit::getValue).toList());
		// Removing the mask shows the hidden item again.
		highlight.remove(mask);
		assertTrue(away.isVisible());
	}
}
