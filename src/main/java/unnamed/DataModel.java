package unnamed;

import java.util.List;

/** The data a table window shows: the rows of its context. */
public class DataModel {

	private final List<Object> rows;

	public DataModel(List<Object> rows) {
		this.rows = rows;
	}

	public List<Object> getRows() {
		return rows;
	}
}
