package unnamed;

import geom.Point3;

/** A point of a route: where and how turned it is reached, on which level, at which time, and what is said there. */
public class Waypoint {

	private final int index;

	private final Route route;

	private final Point3 position;

	private final double rotation;

	private final String level;

	private final long time;

	private final String dialog;

	/** A waypoint at a position (relative to the route's origin), its rotation in radians and its time in milliseconds. */
	public Waypoint(int index, Route route, double x, double y, double z, double rotation, String level, long time, String dialog) {
		this.index = index;
		this.route = route;
		this.position = new Point3(x, y, z);
		this.rotation = rotation;
		this.level = level;
		this.time = time;
		this.dialog = dialog;
	}

	public int getIndex() {
		return index;
	}

	public Point3 getPosition() {
		return position;
	}

	/** The rotation, in radians. */
	public double getRotation() {
		return rotation;
	}

	public String getLevel() {
		return level;
	}

	/** When the waypoint is reached, in milliseconds from the route's start. */
	public long getTime() {
		return time;
	}

	public String getDialog() {
		return dialog;
	}
}
