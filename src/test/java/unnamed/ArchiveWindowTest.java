package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveWindowTest {

	/**
	 * From the main window, the archive window (one a program run): a file list is imported into tracks grouped by kind,
	 * which the tree table shows narrowed by its filter; a folder of detection files is loaded, the check report lists
	 * the malformed row by file and line, and the report button is enabled.
	 */
	@Test
	void importsTracksAndLoadsDetectionFolder(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder.resolve("project"));
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Archive and tracks")::doClick);
		VisibilityFrame frame = (VisibilityFrame) Windows.await(w -> w instanceof VisibilityFrame);
		JToolBar bar = Windows.all(frame.getContentPane(), JToolBar.class).get(0);
		List<JButton> buttons = Windows.all(bar, JButton.class);
		JButton load = buttons.get(0), importList = buttons.get(1), report = buttons.get(2);
		assertFalse(report.isEnabled());

		Path list = folder.resolve("tracks.txt");
		Files.writeString(list, "Pump,1,2,3,equipment\nValve,4,5,6,extra_equipment\nbroken line\n");
		SwingUtilities.invokeLater(importList::doClick);
		Windows.choose(list.toFile());
		Archive archive = new Archive(App.getContext().getChangeCheck());
		for (int i = 0; i < 100 && archive.getTracks().size() < 2; i++) {
			Thread.sleep(50);
		}
		ArchiveTreeTable table = Windows.all(frame.getContentPane(), ArchiveTreeTable.class).get(0);
		JTextField field = Windows.all(frame.getContentPane(), JTextField.class).get(0);
		ResultsBrowserTest.type(field, "val", KeyEvent.VK_L);
		assertEquals(2, table.getRowCount());
		assertEquals("Valve", table.getValueAt(1, 0));
		ResultsBrowserTest.type(field, "val", KeyEvent.VK_ESCAPE);
		assertEquals(3, table.getRowCount());

		Path csv = Files.createDirectories(folder.resolve("detections")).resolve("cam1.csv");
		Files.writeString(csv, "filename,index,x1,y1\nimg.jpg,1,10,20\n");
		// the report and the button it enables are drawn from the event thread alone
		java.util.concurrent.atomic.AtomicReference<String> offThread = new java.util.concurrent.atomic.AtomicReference<>();
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread()) {
					offThread.compareAndSet(null, Thread.currentThread().getName());
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		SwingUtilities.invokeLater(load::doClick);
		Windows.choose(csv.getParent().toFile());
		JFrame shown = (JFrame) Windows.await(w -> w instanceof JFrame && !Windows.all((Container) w, CategoryPanel.class).isEmpty());
		CategoryPanel findings = Windows.all(shown.getContentPane(), CategoryPanel.class).get(0);
		assertTrue(findings.getText().contains("1 finding"));
		assertTrue(findings.getText().contains("cam1.csv: lines 1"));
		for (int i = 0; i < 100 && !report.isEnabled(); i++) {
			Thread.sleep(50);
		}
		assertTrue(report.isEnabled());
		SwingUtilities.invokeAndWait(() -> { });
		RepaintManager.setCurrentManager(null);
		assertNull(offThread.get());
		for (Window open : Window.getWindows()) {
			SwingUtilities.invokeAndWait(open::dispose);
		}
	}

	/** A folder of detection files that holds a subfolder loads its files and passes over the subfolder. */
	@Test
	void loadsDetectionFolderWithSubfolder(@TempDir Path folder) throws Exception {
		RoutesTest.openMainWindow(folder.resolve("project"));
		BaseDocument doc = App.getContext();
		ModelSource source = doc.getChangeCheck().open(ElementKind.TagElements.getLabel(), ElementKind.TagElements.getType(), 0L,
				FeatureConfig.buildFeatureMap(ElementKind.TagElements)).build();
		Path detections = Files.createDirectories(folder.resolve("detections"));
		Files.writeString(detections.resolve("cam1.csv"), "filename,index,x1,y1\nimg.jpg,1,10,20\n");
		Files.createDirectories(detections.resolve("older"));
		assertTrue(new MainController(AppContext2.getInstance(), doc).processFiles(detections.toFile(), source, false, progress -> { }));
		for (Window open : Window.getWindows()) {
			SwingUtilities.invokeAndWait(open::dispose);
		}
	}

	/** The archive window's icons are drawn from SVG at each size asked: a red square stays red, scaled to the size. */
	@Test
	void drawsWindowIconsFromSvg(@TempDir Path folder) throws Exception {
		Path svg = folder.resolve("icon.svg");
		Files.writeString(svg, "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'><rect width='10' height='10' fill='#ff0000'/></svg>");
		java.awt.image.BufferedImage icon = SvgRenderer.renderUrlSquare(svg.toUri().toURL(), 16);
		assertEquals(16, icon.getWidth());
		assertEquals(0xffff0000, icon.getRGB(15, 15));
		assertEquals(null, SvgRenderer.renderUrlSquare(folder.toUri().toURL(), 16));
	}
}
