package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.swing.WindowConstants;

/** Starts the schedule window on an item of a project of its own. */
class AppLauncher2 implements Runnable {

	/** A new project, in a folder of its own. */
	static Project3 newProject() {
		try {
			return new ProjectDocument(Files.createTempDirectory("project"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void run() {
		Project3 project = newProject();
		Entry entry = new Entry("1");
		project.addEntry(entry);
		Placement placement = new Placement();
		placement.setOwner(entry);
		entry.getItems().add(placement);
		EntryListFrame frame = new EntryListFrame("", new MainFrame3(new CallHandler(), "", project), placement);
		frame.initialize();
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
