package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The records of a project's H2 database. The table and column names of the record code are hidden (empty) strings, so
 * every column of a record is one key of its Context2, and the store names its columns by position (C1, C2, ...).
 */
class RecordQueriesTest {

	private static Context2 record(Object value) {
		Context2 record = new Context2();
		record.setValue("", value);
		return record;
	}

	private static List<Object> values(List<Context2> records) {
		List<Object> values = new ArrayList<>();
		records.forEach(r -> values.add(r.get("")));
		return values;
	}

	/** From the main window a workbook is imported into the project's record table, which then lists its rows. */
	@Test
	void importsWorkbookFromMainWindow(@TempDir Path folder) throws Exception {
		Path workbook = folder.resolve("records.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(workbook)) {
			Sheet sheet = book.createSheet();
			String[][] rows = {{"id", "name", "document"}, {"1", "hall", "7"}, {"2", "yard", "8"}};
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int j = 0; j < 3; j++) {
					if (i > 0) {
						row.createCell(j).setCellValue(Double.parseDouble(j == 1 ? rows[i][0] + "0" : rows[i][j]));
					} else {
						row.createCell(j).setCellValue(rows[i][j]);
					}
				}
			}
			book.write(out);
		}
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		SwingUtilities.invokeLater(Windows.menuItem(window, "Import records...")::doClick);
		Windows.choose(workbook.toFile());
		JDialog message = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		assertEquals("2 records", Windows.all(message, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(message::dispose);
		// the import closes its session once the message is gone
		SwingUtilities.invokeAndWait(() -> { });

		Session2 session = Session2.open(project.getProjectFolder());
		try {
			assertEquals(List.of(7, 8), values(RecordQueries.findAllRecords(session, "", true)));
		} finally {
			session.close();
		}
	}

	/** Records are inserted, listed by id, one is updated by its id; the store finds a row by id, exports and clears. */
	@Test
	void insertsListsUpdatesAndFindsRecords(@TempDir Path folder) throws Exception {
		Session2 session = Session2.open(folder);
		try {
			RecordQueries.recordExists(session, "");
			for (int id : new int[] {3, 1, 2}) {
				assertTrue(RecordQueries.saveRecord(session, "", record(id)));
			}
			assertFalse(RecordQueries.saveRecord(session, "", record(1)));
			assertEquals(List.of(1, 2, 3), values(RecordQueries.findAllRecords(session, "", true)));

			Context2 document = new Context2();
			document.setValue(Document2.KEY, 42L);
			ChangeCheck change = new ChangeCheck(2, "yard", Document2.fromContext(document));
			assertTrue(RecordQueries.updateRecord(session, "UPDATE \"\" SET \"C1\" = ?, \"C2\" = ?, \"C3\" = ? WHERE \"C1\" = ?", change));
			assertEquals(List.of(1, 42, 3), values(RecordQueries.findAllRecords(session, "", true)));
			assertFalse(RecordQueries.updateRecord(session, "UPDATE nothing", change));

			assertTrue(RecordStore.insertRow(session, "RECORDS", record("5")));
			try (ResultSet found = RecordStore.queryById(session, "RECORDS", 5, true)) {
				assertTrue(found.next());
				assertEquals("5", RecordStore.toRow(found).get(""));
				assertFalse(found.next());
			}
			try (ResultSet missing = RecordStore.queryById(session, "RECORDS", 6, true)) {
				assertFalse(missing.next());
			}
			XSSFWorkbook book = new XSSFWorkbook();
			assertTrue(RecordStore.exportToWorkbook(session, "RECORDS", book));
			assertEquals(1, book.getSheetAt(0).getLastRowNum());
			RecordStore.clearTable(session, "RECORDS");
			try (ResultSet cleared = RecordStore.queryById(session, "RECORDS", 5, true)) {
				assertFalse(cleared.next());
			}
		} finally {
			session.close();
		}
		assertNotNull(Files.list(folder).filter(f -> f.getFileName().toString().startsWith("records")).findFirst().orElse(null));
	}
}
