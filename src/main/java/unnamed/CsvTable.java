/*
 * load reads every line, drops blank ones, and splits the first as headers and the rest as rows
 * with a quote-aware character scan. Rows are not checked against the header count.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A CSV file read whole: its header line and its rows of values (quoted values may hold commas and quotes). */
public class CsvTable {

	private final List<String> headers;

	private final String[][] rows;

	private CsvTable(List<String> headers, String[][] rows) {
		this.headers = headers;
		this.rows = rows;
	}

	public static CsvTable load(Path path) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
			// Blank lines are skipped anywhere, so a row index need not match its line in the
			// file.
			if (!line.isBlank()) {
				lines.add(line);
			}
		}
		// An empty file gives no headers, and the max keeps the row array at length 0 rather than
		// -1.
		List<String> headers = lines.isEmpty() ? List.of() : List.of(split(lines.get(0)));
		String[][] rows = new String[Math.max(lines.size() - 1, 0)][];
		for (int i = 1; i < lines.size(); i++) {
			rows[i - 1] = split(lines.get(i));
		}
		return new CsvTable(headers, rows);
	}

	private static String[] split(String line) {
		List<String> values = new ArrayList<>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				// Inside quotes a doubled quote is one literal quote, so "a""b" yields a"b.
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					value.append('"');
					i++;
				} else {
					// Any other quote only toggles quoting and is not kept in the value.
					quoted = !quoted;
				}
			} else if (c == ',' && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		// The last value is added after the loop, so "a," yields two values: a and an empty one.
		values.add(value.toString());
		return values.toArray(new String[0]);
	}

	public List<String> getHeaders() {
		return headers;
	}

	public String[][] getRows() {
		return rows;
	}
}
