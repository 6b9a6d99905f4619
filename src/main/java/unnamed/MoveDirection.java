package unnamed;

import geom.Point3;
import geom.Vec3;

/** The steps a 3-D view's camera can move: across, up and down, forward and backward. */
public enum MoveDirection
{
	MOVE_RIGHT(1, 0, 0), MOVE_LEFT(-1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_FORWARD(0, 0, -1), MOVE_BACKWARD(0, 0, 1);

	/** The length of a step. */
	public static final double STEP = 1.0;

	private final double x, y, z;

	MoveDirection(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Moves the view's camera one step this way. */
	public void apply(Document3 view)
	{
		view.moveCamera(new Vec3(x * STEP, y * STEP, z * STEP));
	}
}
