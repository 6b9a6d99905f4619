package unnamed;

import java.util.List;

import geom.Point32;

/** An outline made of one or more closed point loops. */
public class OutlineShape {

	private final List<List<Point32>> loops;

	public OutlineShape(List<List<Point32>> loops) {
		this.loops = loops;
	}

	public List<List<Point32>> getLoops() {
		return loops;
	}
}
