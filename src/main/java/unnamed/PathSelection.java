package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** A selection along a path of points; a locked path is shown as a whole only. */
public class PathSelection extends Selection {
	private final List<Tuple3f> points;
	private final boolean locked;

	public PathSelection(List<Tuple3f> points, boolean locked) {
		this.points = points;
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	/** The points of the path, a copy when asked. */
	public List<Tuple3f> getPoints(boolean copy) {
		return copy ? new ArrayList<>(points) : points;
	}
}
