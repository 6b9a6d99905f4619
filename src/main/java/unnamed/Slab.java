package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A slab of the scene: the region between two parallel planes, placed by the frame of its middle plane (its normal across the slab). */
public class Slab extends CoordinateFrame {

	/** Moves the slab's middle plane to the point. */
	public void setCenter(Tuple3d center) {
		setOrigin(center);
	}
}
