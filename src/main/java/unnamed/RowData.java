package unnamed;

/** The header row of a detection file: valid where it names a column for each of its cells. */
public class RowData extends LineCheck {

	private final String[] columns;

	public RowData(String file, int line, String[] columns) {
		super(file, line);
		this.columns = columns;
	}

	public boolean isValid() {
		if (columns == null || columns.length == 0) {
			return false;
		}
		for (String column : columns) {
			try {
				Column.valueOf(column);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	boolean passes() {
		return isValid();
	}
}
