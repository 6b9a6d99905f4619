package app.align;

/** The lens models of the cameras whose images are aligned. */
public enum CameraModel {
	PINHOLE, FISHEYE
}
