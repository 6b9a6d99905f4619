package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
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

	public void setName(String name) {
		this.name = name;
	}

	/** Takes the route's waypoints in the order of their numbers. */
	public void commit() {
		waypoints.sort(Comparator.comparingInt(Waypoint::getIndex));
	}

	/** The file the route is kept or exported as: its name in its project's folder. */
	public String getPath() {
		java.nio.file.Path folder = project instanceof BaseDocument ? ((BaseDocument) project).getProjectFolder() : null;
		return folder == null ? name : folder.resolve(name).toString();
	}

	/** Opaque: read by the route export, which uses nothing of it; the real path runs with routes writable (false). */
	public static boolean isReadOnly() {
		return false;
	}

	/** Writes the route: header, name, number, and each waypoint (number, position, rotation, level, time, text), then footer. */
	public void export(DataWriter out, String header, String footer, Object options, boolean shownOnly, Object monitor) throws IOException {
		out.writeUTF(header);
		out.writeUTF(name);
		out.writeInt(number);
		out.writeInt(waypoints.size());
		for (Waypoint waypoint : waypoints) {
			out.writeInt(waypoint.getIndex());
			out.writeDouble(waypoint.getPosition().x);
			out.writeDouble(waypoint.getPosition().y);
			out.writeDouble(waypoint.getPosition().z);
			out.writeDouble(waypoint.getRotation());
			out.writeUTF(waypoint.getLevel());
			out.writeLong(waypoint.getTime());
			out.writeUTF(waypoint.getDialog());
		}
		out.writeUTF(footer);
		out.flush();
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
