package unnamed;

/** How a user shares documents: as a plain user, or as the one who validates the others' documents. */
public enum ShareMode {
	USER, VALIDATION
}
