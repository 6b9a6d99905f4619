package unnamed;

/** The kinds of events of the views. */
public enum ViewEventType {
	/** Another element was selected: the payload is the element. */
	SELECTION_CHANGED
}
