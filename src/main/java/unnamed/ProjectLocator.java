package unnamed;

import geom.Point3;

/** Finds the project a world point is imported into. */
public final class ProjectLocator {

	private ProjectLocator() {
	}

	/** The placed frame of the open project, which takes every point; null where no project is open. */
	public static ProjectContext find(Point3 point) {
		Context context = Context.getInstance();
		return context.getProject() == null ? null : ProjectContext.forContext(context);
	}
}
