package unnamed;

import org.jogamp.vecmath.Point3f;

/** Where a level sits in the scene: its position and the pivot it turns about. */
public class ColorStops {

	private final Point3f position = new Point3f();

	private final Point3f pivot = new Point3f();

	/** Moves the position. */
	public void set(float x, float y, float z) {
		position.set(x, y, z);
	}

	/** Moves the position to a point given in double precision. */
	public void setVector(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}

	public Point3f getPosition() {
		return position;
	}

	public Point3f getPivot() {
		return pivot;
	}
}
