package unnamed;

import geom.Point2;
import geom.Point3;

/** The result of a pick in a view: the point hit, the layer it belongs to and, on a panorama, the image point. */
public class PickResult {

	public Point2 imagePoint;

	private final PickPoint point;
	private DataLayer source;
	private PickKind kind;

	public PickResult(PickPoint point) {
		this.point = point;
	}

	public void setSource(DataLayer source, PickKind kind) {
		this.source = source;
		this.kind = kind;
	}

	public DataLayer getSource() {
		return source;
	}

	public PickKind getKind() {
		return kind;
	}

	public Point3 getPoint() {
		return point.getPoint();
	}
}
