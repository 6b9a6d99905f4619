package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** Where a part sits in its parent's frame: a 4x4 similarity transform (rotation, scale, translation). */
public class Placement extends Matrix4d {

	private static final long serialVersionUID = 1L;

	/** The identity placement. */
	public Placement() {
		setIdentity();
	}

	public Placement(Matrix4d matrix) {
		super(matrix);
	}
}
