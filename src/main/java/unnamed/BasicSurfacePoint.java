/*
 * Keeps a surface point's position, index, encoded normal and colour exactly as the SurfacePoint
 * setters pass them, and builds a new point from the stored position on each get.
 */
package unnamed;

import geom.Point32;

/** A surface point that keeps what it is given. */
public class BasicSurfacePoint implements SurfacePoint {

	private final Point32 position = new Point32();
	private int index;
	private int normal;
	private int color;

	@Override
	public void setPosition(float x, float y, float z, int index) {
		position.set(x, y, z);
		this.index = index;
	}

	@Override
	public void setNormal(int encodedNormal) {
		normal = encodedNormal;
	}

	@Override
	public void setColor(int rgb) {
		color = rgb;
	}

	@Override
	public geom.Point3 getPoint() {
		// The float position becomes a fresh Point3, so the caller gets a new object rather than
		// the stored field.
		return new geom.Point3(position);
	}

	public Point32 getPosition() {
		return new Point32(position);
	}

	public int getIndex() {
		return index;
	}

	public int getNormal() {
		return normal;
	}

	public int getColor() {
		return color;
	}
}
