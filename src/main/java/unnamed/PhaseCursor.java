package unnamed;

/** Where a task is within a part of its progress: its step count and the status of the step it is at. */
public class PhaseCursor {

	private final PhaseRange range;

	private int position;

	private StatusMessage status;

	public PhaseCursor(PhaseRange range) {
		this.range = range;
	}

	/** The part the cursor's steps run in; null where they run in the whole of its range. */
	public PhaseRange getRange() {
		return range;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStatus(StatusMessage status) {
		this.status = status;
		Log.logger.debug(String.valueOf(status));
	}
}
