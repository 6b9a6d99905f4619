package unnamed;

import geom.Point32;

/** A material of an element: its name and where its pattern is placed on the element's model. */
public class Task {

	private final String name;

	private final Point32 position;

	public Task(String name, Point32 position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public Point32 getPosition() {
		return position;
	}
}
