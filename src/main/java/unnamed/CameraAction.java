package unnamed;

/** The camera actions a view can offer. */
public enum CameraAction {
	CHANGE_CAMERA_FIELD_OF_VIEW
}
