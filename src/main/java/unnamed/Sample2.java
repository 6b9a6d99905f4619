package unnamed;

import java.util.List;

/** One sample of a scan: a value for each column of its section. */
public class Sample2 {

	private final List<String> columns;

	private final double[] values;

	public Sample2(List<String> columns, double[] values) {
		this.columns = columns;
		this.values = values;
	}

	/** The value of a column; null where the sample has no such column. */
	public Number getValue(String column) {
		int index = columns.indexOf(column);
		return index < 0 ? null : values[index];
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			text.append(i == 0 ? "" : " ").append(columns.get(i)).append('=').append(values[i]);
		}
		return text.toString();
	}
}
