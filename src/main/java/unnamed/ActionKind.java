package unnamed;

/** The kinds of action offered on an element in its menu, one sub menu each. */
public enum ActionKind {
	LOCATE, SHOW, HIDE, ISOLATE, UNKNOWN;

	/** The title of this kind's sub menu. */
	public Messages label() {
		return new Messages(name());
	}

	/** The description of this kind's sub menu. */
	public String description() {
		return Messages.get(name());
	}
}
