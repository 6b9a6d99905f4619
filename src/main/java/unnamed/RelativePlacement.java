package unnamed;

import geom.Point3;

/** Where an item's frame lies relative to its parent's. */
public final class RelativePlacement {

	private RelativePlacement() {
	}

	/**
	 * The offsets of the item's own frame from its parent's (along the parent's X and Y axes, and across its plane) and the
	 * angle between their X axes; null where a frame is missing.
	 */
	public static PropertyMap describe(CoordinateFrame plane, CoordinateFrame parentPlane, CoordinateFrame own, CoordinateFrame parentOwn,
			double width, double height, double parentWidth, double parentHeight, BaseDocument coordinates) {
		if (own == null || parentOwn == null) {
			return null;
		}
		Point3 at = parentOwn.toLocal(own.getCenter());
		PropertyMap map = new PropertyMap();
		map.put(PropertyKeys.lookup("offsetX"), at.x);
		map.put(PropertyKeys.lookup("offsetY"), at.y);
		map.put(PropertyKeys.lookup("offsetZ"), at.z);
		map.put(PropertyKeys.lookup("angle"), Math.toDegrees(own.getXAxis().angle(parentOwn.getXAxis())));
		return map;
	}
}
