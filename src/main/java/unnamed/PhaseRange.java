package unnamed;

/** A part of a task's progress, from one percentage to another, with a cursor over its steps. */
public class PhaseRange {

	private final float start;

	private final float end;

	private final PhaseCursor cursor;

	public PhaseRange(float start, float end) {
		this(start, end, end);
	}

	/** @param split where the part's first steps end (the cursor's range runs from the start to it) */
	public PhaseRange(float start, float end, float split) {
		this.start = start;
		this.end = end;
		this.cursor = new PhaseCursor(split < end ? new PhaseRange(start, split) : null);
	}

	public PhaseCursor getCursor() {
		return cursor;
	}
}
