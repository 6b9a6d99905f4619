package unnamed;

import geom.Vec3;

/** A step of the camera, in its own axes: right, up and back. */
public enum MoveDirection {
	MOVE_LEFT(-1, 0, 0), MOVE_RIGHT(1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_FORWARD(0, 0, -1),
	MOVE_BACKWARD(0, 0, 1);

	/** The length of a step. */
	public static final double STEP = 1.0;

	final int right, up, back;

	MoveDirection(int right, int up, int back) {
		this.right = right;
		this.up = up;
		this.back = back;
	}

	/** Moves the view's camera one step this way. */
	public void apply(Document3 view) {
		view.moveCamera(new Vec3(right * STEP, up * STEP, back * STEP));
	}
}
