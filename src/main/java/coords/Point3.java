/*
 * An immutable Coordinate: the three values are fixed at construction, and each getter returns one
 * of them unchanged.
 */
package coords;

/** A point of three double coordinates. */
public class Point3 implements Coordinate {

	private final double x;
	private final double y;
	private final double z;

	public Point3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}
}
