package geom;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Vector2d;

/** A rotation in a plane, kept as the cosine (x) and the sine (y) of its angle. */
public class Rotation2 extends Vector2d {

	private static final long serialVersionUID = 1L;

	public Rotation2(double x, double y) {
		super(x, y);
	}

	public Rotation2(Tuple2d rotation) {
		super(rotation);
	}
}
