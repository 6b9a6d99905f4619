package unnamed;

/** The parts of a task's progress within a range of its parent's, with the status of the part it is in. */
public class PhaseSet {

	private final PhaseRange range;

	private final PhaseRange[] phases;

	private StatusMessage status;

	public PhaseSet(PhaseRange range, PhaseRange[] phases) {
		this.range = range;
		this.phases = phases;
	}

	public PhaseRange getRange() {
		return range;
	}

	public void setStatus(StatusMessage status) {
		this.status = status;
		Log.logger.debug(String.valueOf(status));
	}
}
