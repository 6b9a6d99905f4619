package unnamed;

/** The state of a scan, shown to the user as a status text. */
public abstract class ScanBase {

	protected ScanMode mode = ScanMode.DETECT;
	protected ScanState state = ScanState.ONGOING;
	/** How many geometries the scan has made. */
	protected double geom;

	public void setMode(ScanMode mode) {
		this.mode = mode;
	}

	public void setState(ScanState state) {
		this.state = state;
	}

	public ScanMode getMode() {
		return mode;
	}

	public ScanState getState() {
		return state;
	}

	/** The status text, or null where there is none. */
	public abstract String describe();

	/** The kind of status. */
	public abstract int getCode();
}
