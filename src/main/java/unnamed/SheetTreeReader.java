/*
 * Reads a points list into a tree of group and point nodes. read picks the workbook or the text
 * parser from the file's extension, and both return each row as an array of strings. It names the
 * root after the file and skips rows with too few columns and a leading header row. Each other
 * row's columns 2 to 4 become a translation, and a point node goes under the group that groupOf
 * finds or creates for the path in column 0. The point count goes to secondaryMeta and to the
 * reporter.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import geom.Transform;

/**
 * Reads a data list: the first sheet of a workbook (.xlsx, .xls) or a text file of ';', ',' or tab separated rows.
 * A row is group path ('/' between groups);name;x;y;z; a first row whose x is no number is the header. It builds the
 * same tree as the attribute file reader, from another format.
 */
public class SheetTreeReader extends FileTreeReader {

	public SheetTreeReader(ImportReport reporter) {
		super(reporter);
	}

	@Override
	public void read(File file) throws IOException {
		// Only ".xls" or ".xlsx" in any letter case opens as a workbook; any other name, such as
		// ".csv", is read as text.
		List<String[]> rows = file.getName().matches("(?i).*\\.xlsx?") ? readWorkbook(file) : readText(file);
		// Strips only the last extension, so "site.v2.csv" names the root "site.v2".
		root.setName(file.getName().replaceFirst("\\.[^.]*$", ""));
		int points = 0;
		for (int r = 0; r < rows.size(); r++) {
			// The progress spinner is optional and counts rows from 1, header and bad rows
			// included.
			if (valueSpinner != null) {
				valueSpinner.setValue(r + 1);
			}
			String[] row = rows.get(r);
			// Short rows are reported and skipped; columns past the fifth are ignored.
			if (row.length < 5) {
				reporter.addError("row " + (r + 1) + ": " + row.length + " columns");
				continue;
			}
			// Only row 0 may be a header; a later row with text in x fails parsing below and is
			// reported instead.
			if (r == 0 && !row[2].trim().matches("[-+0-9.eE]+")) {
				primaryMeta.put("header", String.join(";", row));
				continue;
			}
			Transform transform;
			try {
				transform = translation(new String[] { row[2], row[3], row[4] });
			} catch (NumberFormatException e) {
				reporter.addError("row " + (r + 1) + ": " + e.getMessage());
				continue;
			}
			SourceNode group = groupOf(row[0].trim());
			SourceNode point = new SourceNode(row[1].trim(), false);
			point.setTransform(transform);
			group.add(point);
			points++;
		}
		secondaryMeta.put("points", points);
		reporter.addInfo(file.getName() + ": " + points + " points");
	}

	private SourceNode groupOf(String path) {
		SourceNode group = root;
		// Empty segments are skipped, so "a//b/" gives a then b, and an empty path puts the point
		// on the root.
		for (String name : path.split("/")) {
			if (name.trim().isEmpty()) {
				continue;
			}
			// An existing child of that name is reused, so rows with the same path share one group
			// node.
			TreeNode child = group.findChild(name.trim(), false);
			if (child == null) {
				child = new SourceNode(name.trim(), true);
				group.add(child);
			}
			group = (SourceNode) child;
		}
		return group;
	}

	private static List<String[]> readText(File file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath())) {
			if (!line.trim().isEmpty()) {
				// The limit -1 keeps trailing empty fields. Any of ';', ',' or tab splits, so a
				// name or decimal containing a comma shifts the columns.
				rows.add(line.split("[;,\\t]", -1));
			}
		}
		return rows;
	}

	private static List<String[]> readWorkbook(File file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		// Locale.ROOT formats numeric cells with a '.' decimal point, as parseFloat needs.
		DataFormatter formatter = new DataFormatter(java.util.Locale.ROOT);
		try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
			Sheet sheet = workbook.getSheetAt(0);
			for (Row row : sheet) {
				List<String> cells = new ArrayList<>();
				// Missing cells become "", so positions stay aligned. An empty row gives no
				// columns and is reported as short.
				for (int c = 0; c < row.getLastCellNum(); c++) {
					Cell cell = row.getCell(c);
					cells.add(cell == null ? "" : formatter.formatCellValue(cell));
				}
				rows.add(cells.toArray(new String[0]));
			}
		}
		return rows;
	}

	/** The transform that moves to the position given as three numbers. */
	static Transform translation(String[] xyz) {
		Transform t = new Transform();
		t.setIdentity();
		// Identity first, then only the translation entries are set; a bad number throws
		// NumberFormatException, which read reports.
		t.m03 = Float.parseFloat(xyz[0].trim());
		t.m13 = Float.parseFloat(xyz[1].trim());
		t.m23 = Float.parseFloat(xyz[2].trim());
		return t;
	}
}
