package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindowTest {

	/** With its write option (the switch, an output path, the versions) the feature window's main writes the selection file: a header of the versions, a row per feature; without a path it is refused. */
	@Test
	void mainWritesTheSelectionFileOfTheVersionsGiven(@TempDir Path dir) throws Exception {
		File out = dir.resolve("features.csv").toFile();
		MainWindow.main(new String[] {"", out.getPath(), "expert"});
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("EXPERT", lines.get(0));
		assertEquals(CheckItem.values().length + 1, lines.size());
		assertThrows(IllegalArgumentException.class, () -> MainWindow.main(new String[] {""}));
	}

	/** Without arguments the main opens the feature window: a row per feature, a column per edition; an edition's box hides its column. */
	@Test
	void mainOpensTheFeatureWindow() throws Exception {
		boolean frameDecorated = javax.swing.JFrame.isDefaultLookAndFeelDecorated();
		boolean dialogDecorated = javax.swing.JDialog.isDefaultLookAndFeelDecorated();
		MainWindow.main(new String[0]);
		// its theme turns on decorated windows for the whole program
		javax.swing.JFrame.setDefaultLookAndFeelDecorated(frameDecorated);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(dialogDecorated);
		MainWindow window = (MainWindow) Windows.await(w -> w instanceof MainWindow);
		JXTable table = Windows.all(window.getContentPane(), JXTable.class).get(0);
		assertEquals(CheckItem.values().length, table.getRowCount());
		assertEquals(BuildType.values().length + 2, table.getColumnCount());
		JCheckBox expert = Windows.all(window.getContentPane(), JCheckBox.class).stream()
				.filter(b -> b.getText().equals(BuildType.EXPERT.label())).findFirst().get();
		int column = BuildType.EXPERT.ordinal() + 2;
		assertTrue(table.getColumnModel().getColumn(column).getMaxWidth() > 0);
		SwingUtilities.invokeAndWait(expert::doClick);
		assertEquals(0, table.getColumnModel().getColumn(column).getMaxWidth());
		SwingUtilities.invokeAndWait(window::dispose);
	}
}
