package unnamed;

import java.util.function.Consumer;

/** A level of a scene, loaded in the background. */
public abstract class Level2 {

	public abstract boolean isReady();

	public abstract Filter getModel();

	/** Reads the level again. */
	public abstract void refresh();

	/** Reads the level, reporting progress (0 to 1) where a listener is given. */
	public abstract void load(Consumer<Float> progress);

	/**
	 * Casts a ray into the level's points: the nearest point (along the ray, within the distance) that lies within the
	 * tolerance of the ray; null where none does. The step is the ray's sampling length: points are taken in steps of it.
	 */
	public Result trace(geom.Point3 origin, geom.Vec3 direction, double step, double distance, float tolerance, boolean b1,
			int i1, int i2, Object o1, boolean b2, Object o2, Object o3, Object o4, Object o5) {
		geom.Vec3 unit = new geom.Vec3(direction);
		if (unit.length() == 0 || getModel() == null) {
			return null;
		}
		unit.normalize();
		double best = Double.MAX_VALUE;
		geom.Point3 hit = null;
		for (Sample point : points(getModel(), new java.util.ArrayList<>())) {
			geom.Vec3 offset = new geom.Vec3(point.getX() - origin.x, point.getY() - origin.y, point.getZ() - origin.z);
			double along = Math.round(offset.dot(unit) / step) * step;
			offset.scaleAdd(-offset.dot(unit), unit, offset);
			if (along >= 0 && along <= distance && offset.length() <= tolerance && along < best) {
				best = along;
				hit = point.getPosition();
			}
		}
		return hit == null ? null : new Result(hit);
	}

	private static java.util.List<Sample> points(Filter model, java.util.List<Sample> found) {
		java.util.List<Sample> cloud = model.pointCloud();
		if (cloud != null) {
			found.addAll(cloud);
		}
		for (Filter child : model.getChildren()) {
			points(child, found);
		}
		return found;
	}
}
