package unnamed;

/** An item of a placement's schedule: its number, a note, and its start and end (anchored or not to the placement's date). */
public class ScheduleItem {

	private final String number;

	private final String note;

	private final long base;

	private final boolean anchored;

	private final long startTime;

	private final long endTime;

	public ScheduleItem(String number, String note, long base, boolean anchored, long startTime, long endTime) {
		this.number = number;
		this.note = note;
		this.base = base;
		this.anchored = anchored;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getNumber() {
		return number;
	}

	public String getNote() {
		return note;
	}

	/** How long the item lasts, in milliseconds. */
	public long getDuration() {
		return endTime - startTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
