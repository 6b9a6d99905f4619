package unnamed;

import geom.Point3;
import geom.Vec3;

/** A straight edge through a part of the scene: its two ends. */
class Edge {

	final Point3 start;

	final Point3 end;

	final ModelItem part;

	Edge(Point3 start, Point3 end, ModelItem part) {
		this.start = start;
		this.end = end;
		this.part = part;
	}

	/** The edge's length, or its square. */
	double measure(boolean squared) {
		double d = start.distanceSquared(end);
		return squared ? d : Math.sqrt(d);
	}

	/** A box around the edge: centred on its middle, the size long along it and as wide across. */
	Surface scale(double size) {
		Point3 middle = new Point3();
		middle.interpolate(start, end, 0.5);
		Vec3 along = new Vec3(end.x - start.x, end.y - start.y, end.z - start.z);
		CoordinateFrame frame = new CoordinateFrame().alignedTo(middle, along.lengthSquared() > 0 ? along : new Vec3(0, 0, 1));
		return Surface.create(frame, part.document(), size / 2, size / 2, size / 2);
	}

	/** Puts the edge, as a box along it, into the group under the name, shown or not. */
	void attach(Document2 group, String name, boolean notify, boolean visible, boolean selected, boolean undoable) {
		Surface item = scale(measure(false));
		item.setName(name, notify);
		item.setVisible(visible);
		item.setGroup(group);
		group.add(item);
	}
}
