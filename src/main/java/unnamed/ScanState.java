package unnamed;

/** How far a scan-processing step is: running, or done with success or failure. */
public enum ScanState {
	ONGOING, DONE_SUCCESS, DONE_FAIL
}
