package unnamed;

/** The answers to a request for validation, as written in a shared document's phase. */
public enum ResponseType {
	Pending, Validated, Refused
}
