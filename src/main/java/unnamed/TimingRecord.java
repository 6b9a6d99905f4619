package unnamed;

/** Checks a row's status and names: a tracked object is named by its equipment or its extra equipment. */
public class TimingRecord extends LineCheck {

	private final String status, tag, label;

	public TimingRecord(String file, int line, String status, String tag, String label) {
		super(file, line);
		this.status = status;
		this.tag = tag;
		this.label = label;
	}

	@Override
	boolean passes() {
		return status == null || tag != null || label != null;
	}
}
