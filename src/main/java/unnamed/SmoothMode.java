package unnamed;

/** How the view moves: smoothly, or only as it is moved by hand. */
public enum SmoothMode {
	SMOOTH, MANUAL
}
