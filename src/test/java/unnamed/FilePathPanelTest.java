package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePathPanelTest {

	/** A value read from the panel and set again stays the same: the suffix is not added a second time. */
	@Test
	void valueSetBackKeepsOneSuffix(@TempDir Path folder) throws Exception {
		Path file = Files.createFile(folder.resolve("plan"));
		Files.createFile(folder.resolve("plan.txt"));
		String[] values = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			FilePathPanel panel = new FilePathPanel(null, null, Context.getInstance(), "", ".txt", "", false);
			panel.setValue(file.toString());
			values[0] = panel.getValue();
			panel.setValue(values[0]);
			values[1] = panel.getValue();
		});
		assertEquals(file + ".txt", values[0]);
		assertEquals(values[0], values[1]);
	}
}
