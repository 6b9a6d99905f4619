package unnamed;

/** The direction a drag is held to: none, or along one of the frame's axes. */
public enum Direction {
	FREE, ALONG_X, ALONG_Y
}
