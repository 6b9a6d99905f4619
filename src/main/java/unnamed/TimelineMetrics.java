package unnamed;

/** The sizes of the overview's timeline, in pixels. */
public final class TimelineMetrics {

	/** The height of the header above the rows. */
	public static final int headerOffset = 24;

	/** The height of a row. */
	public static final int rowHeight = 20;

	/** The width of a column. */
	public static final int columnWidth = 40;

	private TimelineMetrics() {
	}
}
