package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The findings of one directory load: its rows' checks, grouped by category for the report. */
public class Report {

	private final List<Finding> findings = new ArrayList<>();

	/** Takes a file's header row: reported where it is malformed. */
	public void addRow(RowData row) {
		findings.add(row);
	}

	/** Takes a row's check and hands it back. */
	public Finding addRecord(Finding record) {
		findings.add(record);
		return record;
	}

	/** The findings of a category. */
	public List<Finding> getFindings(Category category) {
		List<Finding> found = new ArrayList<>();
		for (Finding finding : findings) {
			if (finding.getCategory() == category) {
				found.add(finding);
			}
		}
		return found;
	}

	/** Whether any of the checks found a fault (a finding that is not ignored). */
	public static boolean hasErrors(List<Finding> checks) {
		for (Finding check : checks) {
			if (check != null && !check.isIgnored()) {
				return true;
			}
		}
		return false;
	}
}
