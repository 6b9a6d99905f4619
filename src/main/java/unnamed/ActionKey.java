package unnamed;

/** The actions a filter's settings offer on buttons. */
public enum ActionKey implements FilterKey {
	SHOWNAME, LOCALIZE, REMOVE
}
