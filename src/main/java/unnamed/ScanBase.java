package unnamed;

/** The state of a scan-processing step, as reported to the user: its step, how far it is and its geometry count. */
public abstract class ScanBase {

	protected ScanMode mode = ScanMode.DETECT;

	protected ScanState state = ScanState.ONGOING;

	protected double geom;

	public void setMode(ScanMode mode) {
		this.mode = mode;
	}

	public void setState(ScanState state) {
		this.state = state;
	}

	/** The text shown for the step; null where its state is none to show. */
	public abstract String describe();

	/** The kind of report. */
	public abstract int getCode();
}
