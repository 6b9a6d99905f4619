package unnamed;

/** The events a view sends to its listeners. */
public enum EventType {
	EVT_TYPE_IMAGE_OK, EVT_TYPE_HISTORY_CHANGE, EVT_TYPE_OPEN, EVT_TYPE_CLOSE, EVT_TYPE_FINISHED, ITEM_ADDED
}
