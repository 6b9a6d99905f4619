package unnamed;

/** Where a shared document stands in its validation. */
public enum DocumentStatus {
	PENDING, REFUSED, VALIDATED
}
