package unnamed;

/** What the program is told to do, or told has happened. */
public enum Command {
	APP_READY,
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
	UPDATE_3DVIEW,
	SHOW_POV_WINDOW,
	/** Sets the kind of item the views create (argument: the kind, null for the default). */
	SET_ITEM_CREATE_MODE_CLASS
}
