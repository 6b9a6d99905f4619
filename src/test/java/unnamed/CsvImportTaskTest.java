package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvImportTaskTest {

	/**
	 * From the File menu a CSV of markers (a short row, a long row, one with a bad number, one of neither layout) is
	 * imported into the project's entries; the row of neither layout is reported in the message. The header names are
	 * the task's hidden ones, which are empty here.
	 */
	@Test
	void importsShortAndLongRowsAndReportsTheBrokenOne(@TempDir Path folder) throws Exception {
		Path csv = folder.resolve("markers.csv");
		String longRow = "Valve,x,Hall,4,5,6," + String.join(",", Collections.nCopies(10, "")) + ",checked,urn:valve,,pipe,";
		Files.writeString(csv, ",,,,,,,\n" + "P,Hall,1.5,2,3,point,urn:p,first\n" + longRow + "\n" + "Q,Hall,abc,2,3,point,urn:q,bad x\n"
				+ "Broken,1,2\n");
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		JMenuItem item = window.getJMenuBar().getMenu(0).getItem(1);
		assertEquals("Import markers from CSV...", item.getText());
		SwingUtilities.invokeLater(item::doClick);
		JDialog chooserDialog = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(chooserDialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File(csv.toString()));
			chooser.approveSelection();
		});
		JDialog message = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		String text = String.valueOf(Windows.all(message, JOptionPane.class).get(0).getMessage());

		List<Entry> entries = project.getEntries();
		assertEquals(3, entries.size());
		Entry p = entries.get(0);
		assertEquals("P", p.getName());
		assertEquals(1.5, p.getPosition().x);
		assertEquals("point", p.getKind());
		assertEquals("first", p.getNotes());
		assertEquals("urn:p", p.getSource().toString());
		Entry valve = entries.get(1);
		assertEquals("Valve", valve.getName());
		assertEquals(6.0, valve.getPosition().z);
		assertEquals("checked", valve.getNotes());
		assertEquals("pipe", valve.getKind());
		assertEquals(0.0, entries.get(2).getPosition().x);
		assertTrue(text.contains("Broken12"), text);
	}
}
