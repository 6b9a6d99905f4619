package unnamed;

/** The state of the program's context as far as its windows are concerned. */
public enum ComponentState {
	INITIALIZED
}
