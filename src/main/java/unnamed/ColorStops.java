package unnamed;

import org.jogamp.vecmath.Point3f;

/** Where a level sits in the scene: its position and the pivot it turns about. */
public class ColorStops {

	private final Point3f position = new Point3f();

	private final Point3f pivot = new Point3f();

	private double threshold;

	/** Whether stops are given. */
	public static boolean isValid(ColorStops stops) {
		return stops != null;
	}

	/** How far from the position a surface may lie and still be found there. */
	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public double getThreshold() {
		return threshold;
	}

	/** Moves the position. */
	public void set(float x, float y, float z) {
		position.set(x, y, z);
	}

	public Point3f getPosition() {
		return position;
	}

	public Point3f getPivot() {
		return pivot;
	}
}
