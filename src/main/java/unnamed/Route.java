package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A route of the project: its waypoints, each reached at its time from the route's start. */
public class Route {

	private final Project3 project;

	private final int number;

	private String name;

	private final List<Waypoint> waypoints = new ArrayList<>();

	public Route(Project3 project, int number, String name) {
		this.project = project;
		this.number = number;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Waypoint> getWaypoints() {
		return waypoints;
	}

	public void addWaypoint(Waypoint waypoint) {
		waypoints.add(waypoint);
	}

	@Override
	public String toString() {
		return name;
	}
}
