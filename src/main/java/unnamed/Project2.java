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

	/** What the project is about; a project known by its placement alone has no description (""). */
	public String getDescription() {
		return "";
	}

	/** The part of the project the user works in; a project known by its placement alone has none (null). */
	public Object getActiveObject() {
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

	/** A point of the project in world coordinates (a new point). */
	public geom.Point3 toPhysicalPoint(org.jogamp.vecmath.Tuple3f point, boolean isPoint) {
		return toModelCoordinates(point.x, point.y, point.z, isPoint);
	}

	/** A direction of the project in world coordinates. */
	public geom.Vec3 toPhysicalVector(org.jogamp.vecmath.Tuple3f direction, boolean normalize) {
		geom.Point3 turned = toModelCoordinates(direction.x, direction.y, direction.z, false);
		geom.Vec3 result = new geom.Vec3(turned.x, turned.y, turned.z);
		if (normalize && result.length() > 0) {
			result.normalize();
		}
		return result;
	}

	/** Takes the point of the project to world coordinates, in place (inverse: from world to project coordinates). */
	public void toPhysicalInPlace(geom.Point3 point, boolean inverse) {
		point.set(convert(point.x, point.y, point.z, true, inverse));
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

	private ChangeCheck changeCheck;

	/** The groups the project keeps its imported documents in. */
	public synchronized ChangeCheck getChangeCheck() {
		if (changeCheck == null) {
			changeCheck = new ChangeCheck(getName());
		}
		return changeCheck;
	}

	private final ProjectElements elements = new ProjectElements();

	/** The documents of the project by their kind. */
	public ProjectElements getElements() {
		return elements;
	}

	private Resolution resolution = new Resolution(1);

	/** The resolution the project's data is kept at. */
	public Resolution getResolution() {
		return resolution;
	}

	/** The project's placement as a matrix: from project to world coordinates, or (false) back. */
	public static geom.Matrix4 matrixOf(Project2 project, boolean toWorld) {
		return new geom.Matrix4(project.getPlacement(!toWorld));
	}

	/** A direction (an offset) in world coordinates, or (false) in project coordinates. */
	public geom.Point3 resolve(geom.Point3 offset, boolean toWorld) {
		return convert(offset.x, offset.y, offset.z, false, !toWorld);
	}

	/** A typed position in project coordinates: from world coordinates where asked, else as it is. */
	public geom.Point3 snapTo(double x, double y, double z, boolean fromWorld) {
		return fromWorld ? toViewCoordinates(x, y, z, true) : new geom.Point3(x, y, z);
	}

	/** A point (or, as a direction, only turned) in world coordinates. */
	public geom.Vec3 toWorld(geom.Vec3 vector, boolean direction) {
		return new geom.Vec3(convert(vector.x, vector.y, vector.z, !direction, false));
	}

	private final ChangeNotifier notifier = new ChangeNotifier();

	public ChangeNotifier getNotifier() {
		return notifier;
	}

	/** A world point in the document's (project) coordinates; as it is where there is no document. */
	public static geom.Point3 toLocal(geom.Point3 point, BaseDocument document) {
		return document == null ? new geom.Point3(point) : document.toViewCoordinates(point.x, point.y, point.z, true);
	}

	/** A point of the document (project coordinates) in world coordinates; as it is where there is no document. */
	public static geom.Point3 toWorld(geom.Point32 point, BaseDocument document) {
		return document == null ? new geom.Point3(point) : document.toModelCoordinates(point.x, point.y, point.z, true);
	}

	/** Whether the project's placement moves its points. */
	public boolean hasTransform() {
		org.jogamp.vecmath.Matrix4d identity = new org.jogamp.vecmath.Matrix4d();
		identity.setIdentity();
		return !placement.epsilonEquals(identity, 1e-12);
	}

	/** The matrix that takes world to project coordinates (or back, inverse). */
	public geom.Matrix4 viewMatrix(boolean inverse) {
		return new geom.Matrix4(getPlacement(!inverse));
	}

	/** The placement of the project (the document's where given) as a matrix: to world coordinates, or (false) back; the identity without a project. */
	public static geom.Matrix4 create(BaseDocument document, Project2 project, boolean toWorld) {
		Project2 placed = document != null ? document : project;
		return placed == null ? new geom.Matrix4() : matrixOf(placed, toWorld);
	}

	/** A world point in the coordinates of the document (the open project where null); as it is without one. */
	public static geom.Point3 place(geom.Point3 point, BaseDocument document, Object unused) {
		Project2 project = document != null ? document : App.getCurrentProject();
		return project == null ? new geom.Point3(point) : project.toViewCoordinates(point.x, point.y, point.z, true);
	}

	/** A point of the document (the open project where null) in world coordinates; as it is without one. */
	public static geom.Point3 unplace(geom.Point3 point, BaseDocument document, Object unused) {
		Project2 project = document != null ? document : App.getCurrentProject();
		return project == null ? new geom.Point3(point) : project.toModelCoordinates(point.x, point.y, point.z, true);
	}

	/** The folder the project is kept in; none (null) for a project known by its placement alone. */
	public java.nio.file.Path getDirectory() {
		return getLocation() == null ? null : java.nio.file.Paths.get(getLocation());
	}

	/** Whether every name is allowed in the project: so for a project with no folder, whose settings file restricts nothing. */
	public boolean allowsAll() {
		return getDirectory() == null;
	}

	private boolean bypass;

	/** Whether snapping is bypassed in the project. */
	public boolean isBypassEnabled() {
		return bypass;
	}

	/** Bypasses snapping, or snaps again. */
	public void toggleBypass() {
		bypass = !bypass;
	}
}
