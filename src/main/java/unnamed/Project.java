package unnamed;

import geom.Vec3;

/** Scale conversions of a project. */
public final class Project {

	private Project() {
	}

	/** The scale factors in the project's units: they are kept in them, so they are taken as they are. */
	public static Vec3 convertScale(Vec3 scale, Settings2 settings, Context context) {
		return new Vec3(scale.x, scale.y, scale.z);
	}
}
