package unnamed;

import java.util.List;

/** A run of consecutive samples of a scan, read at once. */
public class Frame2 {

	public final int sampleCount;

	private final List<String> columns;

	private final double[][] values;

	public Frame2(List<String> columns, double[][] values, int sampleCount) {
		this.columns = columns;
		this.values = values;
		this.sampleCount = sampleCount;
	}

	/** The value of a column in a row of the frame; null where there is no such column. */
	public Number getValue(int row, String column) {
		int index = columns.indexOf(column);
		return index < 0 ? null : values[row][index];
	}
}
