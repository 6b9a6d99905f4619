package unnamed;

/** Where a scan is: running, or done with or without success. */
public enum ScanState {
	ONGOING, DONE_FAIL, DONE_SUCCESS
}
