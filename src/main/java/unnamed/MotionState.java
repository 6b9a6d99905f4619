package unnamed;

/** Whether the camera of a view is moving. */
public enum MotionState {
	STATIONNARY
}
