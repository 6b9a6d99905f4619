package app.align;

import geom.Transform;

/** A pose recorded for an image in a pose file: its rotation (row by row) and its position. */
public class PoseRecord {

	public final int imageNumber;

	public final int matchNumber;

	private final double[] rotation;

	private final double[] position;

	public PoseRecord(int imageNumber, int matchNumber, double[] rotation, double[] position) {
		this.imageNumber = imageNumber;
		this.matchNumber = matchNumber;
		this.rotation = rotation;
		this.position = position;
	}

	public Transform toTransform() {
		Transform transform = new Transform();
		transform.setIdentity();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				transform.setElement(row, column, (float) rotation[3 * row + column]);
			}
			transform.setElement(row, 3, (float) position[row]);
		}
		return transform;
	}
}
