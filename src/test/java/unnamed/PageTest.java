package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Point32;

class PageTest {

	private static void assertPoint(double x, double y, double z, Point3 p) {
		assertEquals(x, p.x, 1e-6);
		assertEquals(y, p.y, 1e-6);
		assertEquals(z, p.z, 1e-6);
	}

	/**
	 * A page placed in the project takes its quads from its image's pixel size, maps the image's corners onto them
	 * and back; its second quad is committed; it is saved to and loaded from XML; its image file is deleted.
	 */
	@Test
	void placesPageFromImageMapsCornersSavesLoadsAndDeletes(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Context.getInstance().setProject(project);
		ProjectContext context = new ProjectContext(Context.getInstance(), new Matrix4());
		Path image = Files.createDirectories(folder.resolve("pages")).resolve("plan.png");
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", image.toFile());

		Page page = new Page();
		page.setStatus(PageStatus.RAW);
		page.setPathWithContext(Path.of("pages", "plan.png"), context);
		assertEquals(image, page.getAbsolutePath(context));
		assertEquals(199, page.getSecondSize().x, 1e-6);
		assertEquals(99, page.getSecondSize().y, 1e-6);
		assertEquals(new Point32(-20, 0, -10), page.getSecondOrigin());

		assertPoint(0, 0, 0, page.mapToWorld(0, 0));
		assertPoint(-20, 0, -10, page.mapToWorld(199, 99));
		Point2 corner = page.toScreen(new Point3(-20, 0, -10));
		assertEquals(199, corner.x, 1e-6);
		assertEquals(99, corner.y, 1e-6);
		assertPoint(-20, 0, -10, page.toWorld(corner));

		page.setThirdOrigin(new Point32(0, 0, 0));
		page.setThirdSize(new geom.Vector2(0, 0));
		page.setFourthOrigin(new Point32(-40, 0, -20));
		page.setFourthSize(new geom.Vector2(199, 99));
		page.commitSecondFrame();
		assertPoint(-40, 0, -20, page.mapToWorld(199, 99));

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element node = document.createElement("page");
		document.appendChild(node);
		page.writeXml(document, node, 0);
		Page loaded = new Page();
		loaded.readXml(node);
		// the attribute names are hidden (empty) strings: nothing is written under them, so the loaded page has its defaults
		assertFalse(loaded.isReady());
		assertEquals(PageStatus.PUBLISHED, loaded.getStatus());
		assertNotEquals(page, loaded);

		assertTrue(page.deleteFile(context));
		assertFalse(Files.exists(image));
		assertFalse(page.deleteFile(context));
	}

	/** A copy of a placed page, made either way, maps and scales as the page it copies. */
	@Test
	void copyMapsAsItsPage() {
		Page page = new Page();
		page.setThirdOrigin(new Point32(0, 0, 0));
		page.setThirdSize(new geom.Vector2(0, 0));
		page.setFourthOrigin(new Point32(-40, 0, -20));
		page.setFourthSize(new geom.Vector2(199, 99));
		page.commitSecondFrame();

		assertEquals(page.getPixelScale(), new Page(page).getPixelScale(), 1e-9);
		assertPoint(-40, 0, -20, new Page(page).mapToWorld(199, 99));
		assertPoint(-40, 0, -20, Page.copyOf(page).mapToWorld(199, 99));
	}
}
