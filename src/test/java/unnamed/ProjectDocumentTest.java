/*
 * Checks that a folder holding a state file opens as a ProjectDocument and that it round-trips
 * through saveLocal. The state file is written as Properties under the MYP package file name, and
 * its version and location are read back. The version is then changed and saved, and a second open
 * must see the new version with the same project id. The reopened document then feeds three
 * consumers: a registry entry that must be the same object on a repeated lookup, a diagnostics
 * report written inside the project folder, and the support report from SurveyInfo.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectDocumentTest {

	/**
	 * A project folder opens as a document: its state file is read and saved, its diagnostics report is written, and
	 * the support report is built for it.
	 */
	@Test
	void opensProjectFolderAndReportsOnIt(@TempDir Path folder) throws Exception {
		Properties state = new Properties();
		state.setProperty("version", "2.1");
		state.setProperty("location", "Quay 4");
		try (OutputStream out = Files.newOutputStream(folder.resolve(PackageKind.MYP.getFileName()))) {
			state.store(out, null);
		}

		ProjectDocument document = ProjectDocument.open(folder, true);
		assertEquals("2.1", document.getVersion());
		assertEquals("Quay 4", document.getLocation());
		// The id is kept so the reopened document can be checked to have the same one, not a fresh
		// one.
		String id = document.getProjectId();
		document.setVersion("2.2");
		assertTrue(document.saveLocal());

		ProjectDocument reopened = ProjectDocument.open(folder, true);
		assertEquals("2.2", reopened.getVersion());
		assertEquals("Quay 4", reopened.getLocation());
		assertEquals(id, reopened.getProjectId());

		Context context = Context.getInstance();
		FileRegistry2 registry = new FileRegistry2(context.getRegistryPath(), context.getProjectName());
		// Two lookups for one document must give back the identical entry rather than a second
		// one.
		assertSame(registry.getOrCreateEntry(context, reopened), registry.getOrCreateEntry(context, reopened));
		// The level is set to INFO before the report is written at that same level.
		AppContext2.setLevel(Level.INFO);
		Path report = DiagnosticReporter.writeReport(registry, context, reopened, Level.INFO);
		LogDialogTest.closeLogFile(report);
		// The report is written inside the project folder and holds the location read from the
		// state file.
		assertTrue(report.startsWith(folder));
		assertTrue(Files.readString(report).contains("Quay 4"));

		// The support report must hold both the profile key and the id passed to SurveyInfo.
		String survey = new SurveyInfo(null, new ProfileStore(context, "KEY-1"), "P-100", reopened).buildReport();
		assertTrue(survey.contains("P-100") && survey.contains("KEY-1"));
	}
}
