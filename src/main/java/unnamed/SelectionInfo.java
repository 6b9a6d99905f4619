package unnamed;

import geom.Point3;

/** What is selected in a drawing: the position of the selected element. */
public class SelectionInfo {

	private final Point3 element;

	public SelectionInfo(Point3 element) {
		this.element = element;
	}

	public Point3 getElement() {
		return element;
	}
}
