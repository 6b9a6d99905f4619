package app.align;

import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

/** The calibration of a camera: its intrinsic matrix, its distortion coefficients and its lens model. */
public class CameraMetadata {

	private final Mat cameraMatrix;

	private final MatOfFloat distortion;

	private final CameraModel model;

	public CameraMetadata(Mat cameraMatrix, MatOfFloat distortion, CameraModel model) {
		this.cameraMatrix = cameraMatrix;
		this.distortion = distortion;
		this.model = model;
	}

	public Mat getCameraMatrix() {
		return cameraMatrix;
	}
}
