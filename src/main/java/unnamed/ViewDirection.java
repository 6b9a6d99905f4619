package unnamed;

import geom.Vec3;

/** The directions a 3-D view can be turned to look in. */
public enum ViewDirection
{
	FRONT(0, 0, -1), RIGHT(1, 0, 0), BACK(0, 0, 1), LEFT(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
	LEFT_45(-1, 0, -1), RIGHT_45(1, 0, -1);

	private final double x, y, z;

	ViewDirection(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The direction, of length one. */
	public Vec3 toVector()
	{
		double length = Math.sqrt(x * x + y * y + z * z);
		return new Vec3(x / length, y / length, z / length);
	}
}
