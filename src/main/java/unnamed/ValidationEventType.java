package unnamed;

/** The kinds of event in a shared document's validation. */
public enum ValidationEventType {
	ASK_FOR_VALIDATION, VALIDATION, REFUSAL;

	public ValidationEvent createEvent(TrackedItem item) {
		return new ValidationEvent(this, item);
	}
}
