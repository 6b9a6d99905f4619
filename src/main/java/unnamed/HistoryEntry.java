package unnamed;

import geom.Point3;

import java.util.Objects;

/** A place in a view's history: the layer, the point looked at, the field of view and the view type. */
public class HistoryEntry {

	private static int branchFlag = 1;

	private final PovView view;
	private final DataLayer locator;
	private final Double distance;
	private final ViewType viewType;
	private Point3 position;

	public HistoryEntry(PovView view, DataLayer locator, Double distance, ViewType viewType) {
		this.view = view;
		this.locator = locator;
		this.distance = distance;
		this.viewType = viewType;
	}

	/** Opaque check of the history loops: the real path runs with 0. */
	public static int controlFlag() {
		return 0;
	}

	/** Opaque check of the history and drop code: the real path runs with a value other than 0. */
	public static int branchFlag() {
		return branchFlag;
	}

	public static void setBranchFlag(int flag) {
		branchFlag = flag;
	}

	public DataLayer getLocator() {
		return locator;
	}

	public Point3 getPosition() {
		return position;
	}

	public void setPosition(Point3 position) {
		this.position = position;
	}

	public Double getDistance() {
		return distance;
	}

	public ViewType getViewType() {
		return viewType;
	}

	/** The entry's name in the history menus: the layer's name. */
	public String getLabel() {
		return locator.getName();
	}

	/** Whether the other entry shows the same layer the same way in the same view. */
	public boolean sameAs(HistoryEntry other) {
		return other != null && other.view == view && other.locator == locator && other.viewType == viewType
				&& Objects.equals(other.distance, distance);
	}
}
