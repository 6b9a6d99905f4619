package unnamed;

import geom.Point3;

/** Where something dropped on a view lands, in world coordinates. */
public class DropLocation {

	public final Point3 position;

	public DropLocation(Point3 position) {
		this.position = position;
	}
}
