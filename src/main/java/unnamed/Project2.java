package unnamed;

import geometry.Point3;

/** A survey project: its placement takes project coordinates to world coordinates. */
public class Project2 {

	private final Placement placement;

	public Project2(Placement placement) {
		this.placement = new Placement(placement);
	}

	/** The point in world coordinates (toWorld) or, from world coordinates, in project coordinates. */
	public Point3 transform(Point3 point, boolean toWorld) {
		Point3 result = new Point3(point);
		getPlacement(!toWorld).transform(result);
		return result;
	}

	/** The name the project is shown under (qualified: with its kind); a project known by its placement alone has none. */
	public String getDisplayName(boolean qualified) {
		return "";
	}

	/** A copy of the project's placement, or of its inverse. */
	public Placement getPlacement(boolean inverse) {
		Placement result = new Placement(placement);
		if (inverse) {
			result.invert();
		}
		return result;
	}

	private boolean modified;

	/** The project's name: its display name, unqualified. */
	public String getName() {
		return getDisplayName(false);
	}

	/** Where the project is kept, as text; a project known by its placement alone has none (null). */
	public String getLocation() {
		return null;
	}

	/** Whether the project has changes that are not saved yet. */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** A position in world (model) coordinates in project (view) coordinates; a direction (point false) only turns. */
	public geom.Point3 toViewCoordinates(double x, double y, double z, boolean point) {
		return convert(x, y, z, point, true);
	}

	/** A position in project (view) coordinates in world (model) coordinates; a direction (point false) only turns. */
	public geom.Point3 toModelCoordinates(double x, double y, double z, boolean point) {
		return convert(x, y, z, point, false);
	}

	private geom.Point3 convert(double x, double y, double z, boolean point, boolean inverse) {
		geom.Point3 result = new geom.Point3(x, y, z);
		if (point) {
			getPlacement(inverse).transform(result);
		} else {
			org.jogamp.vecmath.Vector3d direction = new org.jogamp.vecmath.Vector3d(result);
			getPlacement(inverse).transform(direction);
			result.set(direction);
		}
		return result;
	}

	private final ProjectElements elements = new ProjectElements();

	/** The documents of the project by their kind. */
	public ProjectElements getElements() {
		return elements;
	}
}
