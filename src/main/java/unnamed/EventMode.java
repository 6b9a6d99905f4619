package unnamed;

/** How a command's bindings follow the view events. */
public enum EventMode {
	ESON
}
