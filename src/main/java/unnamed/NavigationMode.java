package unnamed;

/** How the mouse moves the camera of a view. */
public enum NavigationMode {
	STANDARD
}
