/*
 * Keeps an import's messages in the order added, each prefixed by its level; fatal entries and
 * errors both add one to the error count, notes do not.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What an import reports: its fatal errors, errors and notes, in order. */
public class ImportReport {

	private final List<String> entries = new ArrayList<>();
	private int errors;

	public void addFatal(String text) {
		entries.add("FATAL " + text);
		errors++;
	}

	public void addError(String text) {
		entries.add("ERROR " + text);
		errors++;
	}

	public void addInfo(String text) {
		entries.add("INFO " + text);
	}

	/**
	 * A copy: changing it leaves the report unchanged.
	 */
	public List<String> getEntries() {
		return new ArrayList<>(entries);
	}

	public int getErrorCount() {
		return errors;
	}

	public String getText() {
		return String.join("\n", entries);
	}
}
