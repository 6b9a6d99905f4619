package unnamed;

import geom.Matrix4;

/** A scan imported into a project: its pose, its image and whether its import is complete. */
public class ScanData {

	/** The kind of file a scan's image is stored as, beside its pose record. */
	public static final FileKinds SUFFIX = FileKinds.COLOR;

	private final Matrix4 matrix;

	private final ImageSource imageSource;

	private final boolean complete;

	public ScanData(Matrix4 matrix, ImageSource imageSource, boolean complete) {
		this.matrix = new Matrix4(matrix);
		this.imageSource = imageSource;
		this.complete = complete;
	}

	public boolean isComplete() {
		return complete;
	}

	/** The pose of the scan, from scan to world coordinates. */
	public Matrix4 getMatrix() {
		return new Matrix4(matrix);
	}

	/** The scan's image; null where it has none. */
	public ImageSource getImageSource() {
		return imageSource;
	}
}
