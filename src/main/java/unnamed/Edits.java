package unnamed;

import java.util.List;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;

/** Applies edits to items' points. */
public final class Edits {

	private Edits() {
	}

	/**
	 * Sets the target points to the source points moved by the matrix (only the one at the index where it is 0 or more);
	 * false where the lists don't match or nothing changed. The rest of the arguments pick edit kinds these points have none of.
	 */
	public static boolean apply(List<Point32> source, Matrix4 matrix, int code, int index, boolean finished, Object anchor, List<Point32> target) {
		if (source == null || target == null || source.size() != target.size()) {
			return false;
		}
		boolean changed = false;
		for (int i = 0; i < source.size(); i++) {
			if (index >= 0 && i != index) {
				continue;
			}
			Point3 moved = new Point3(source.get(i));
			matrix.transform(moved);
			Point32 result = new Point32(moved);
			changed |= !result.equals(target.get(i));
			target.get(i).set(result);
		}
		return changed;
	}
}
