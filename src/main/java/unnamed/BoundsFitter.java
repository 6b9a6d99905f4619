package unnamed;

import java.util.List;

import geom.Point3;

/** Fits a box around the cloud points that lie in a scene item. */
public final class BoundsFitter {

	private BoundsFitter() {
	}

	/** The box of the document's cloud points in the item (centre: where the item is); empty where none are. */
	public static BoundingBox fit(double margin, ModelItem item, Point3 center) {
		BoundingBox box = new BoundingBox();
		Filter filter = item.document() != null ? item.document().filter() : null;
		List<Sample> cloud = filter != null ? filter.pointCloud() : null;
		if (cloud != null) {
			for (Sample s : cloud) {
				if (item.containsPoint(s.getX(), s.getY(), s.getZ())) {
					box.include(s.getX(), s.getY(), s.getZ());
				}
			}
		}
		return box;
	}
}
