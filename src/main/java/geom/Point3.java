package geom;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A point in space, in double precision. */
public class Point3 extends Point3d {

	private static final long serialVersionUID = 1L;

	public Point3() {
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}

	/** The point of three coordinates (x, y, z). */
	public Point3(double[] coordinates) {
		super(coordinates);
	}

	public Point3(Tuple3d point) {
		super(point);
	}

	public Point3(org.jogamp.vecmath.Tuple3f point) {
		super(point);
	}
}
