/*
 * Passes only when no corner has Integer.MIN_VALUE in x or y, the value for a corner not given; an
 * empty corner array passes.
 */
package unnamed;

import org.jogamp.vecmath.Tuple2i;

/** Checks a row's four corners: each given. */
public class PointRecord extends LineCheck {

	private final Tuple2i[] corners;

	public PointRecord(String file, int line, Tuple2i[] corners) {
		super(file, line);
		this.corners = corners;
	}

	@Override
	boolean passes() {
		for (Tuple2i corner : corners) {
			if (corner.x == Integer.MIN_VALUE || corner.y == Integer.MIN_VALUE) {
				return false;
			}
		}
		return true;
	}
}
