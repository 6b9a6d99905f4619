package unnamed;

import geom.Point3;

/** A point a view's camera can be turned to. */
public interface SnapTarget {

	Point3 getSnapPoint();
}
