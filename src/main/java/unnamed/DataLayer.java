package unnamed;

import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Vec3;

import handles.Handle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** A station's layer: a panoramic image (or its scan) taken at a position, with its orientation and listeners. */
public class DataLayer {

	private final String key;
	private final String name;
	private final Point3 position;
	private final Matrix4 transform;
	private final Context context;
	private final DataSource dataSource;
	private final boolean scan;
	private final Set<ViewType> viewTypes;
	private final Localizable localizable;
	private final List<Handle<DataLayer>> listeners = new ArrayList<>();
	private DataLayer baseLayer;
	private DataLayer linkedLayer;

	/**
	 * @param transform the station's orientation and position in its context
	 * @param group the group the station is located in, or null for a layer not on the plan
	 */
	public DataLayer(String key, String name, Matrix4 transform, Context context, DataSource dataSource, boolean scan, ProjectGroup group, ViewType... viewTypes) {
		this.key = key;
		this.name = name;
		this.transform = new Matrix4(transform);
		this.position = new Point3(transform.m03, transform.m13, transform.m23);
		this.context = context;
		this.dataSource = dataSource;
		this.scan = scan;
		this.viewTypes = viewTypes.length == 0 ? EnumSet.of(scan ? ViewType.SCAN : ViewType.STANDARD) : EnumSet.of(viewTypes[0], viewTypes);
		this.localizable = group == null ? null : new Localizable(this, group);
		if (group != null) {
			group.add(this);
		}
	}

	/** Makes the scan the scan variant of this station's image. */
	public void linkScan(DataLayer scanLayer) {
		this.linkedLayer = scanLayer;
		scanLayer.baseLayer = this;
	}

	/** The layer of the given kind for the station: its scan where asked for and there is one, else its image. */
	public static DataLayer select(DataLayer layer, boolean scan) {
		if (scan && layer.getScanVariant() != null) {
			return layer.getScanVariant();
		}
		if (!scan && layer.isScan() && layer.baseLayer != null) {
			return layer.baseLayer;
		}
		return layer;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public boolean isScan() {
		return scan;
	}

	public Context getContext() {
		return context;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public Localizable getLocalizable() {
		return localizable;
	}

	/** For a scan, the station image it belongs to; else null. */
	public DataLayer getBaseLayer() {
		return baseLayer;
	}

	/** For a station image, its scan; else null. */
	public DataLayer getLinkedLayer() {
		return linkedLayer;
	}

	public DataLayer getScanVariant() {
		return scan ? this : linkedLayer;
	}

	public Point3 getPosition() {
		return new Point3(position);
	}

	/** The centre of the panorama: the station's position. */
	public Point3 getCenter() {
		return new Point3(position);
	}

	public Matrix4 getTransform() {
		return new Matrix4(transform);
	}

	/** The station's up direction (the second axis of its orientation). */
	public Vec3 getUpVector() {
		Vec3 up = new Vec3(transform.m01, transform.m11, transform.m21);
		up.normalize();
		return up;
	}

	/** Whether the layer shows the type; without strict, the standard type always goes. */
	public boolean supports(ViewType type, boolean strict) {
		return viewTypes.contains(type) || (!strict && type == ViewType.STANDARD && !scan);
	}

	/** The type asked for where the layer shows it, else the first it shows. */
	public ViewType resolveViewType(ViewType type) {
		if (type != null && supports(type, true)) {
			return type;
		}
		return viewTypes.isEmpty() ? null : viewTypes.iterator().next();
	}

	public boolean isRelatedTo(DataLayer other) {
		return other != null && (other == this || other == baseLayer || other == linkedLayer || other.baseLayer == this);
	}

	/**
	 * The image point of a direction (in the context's frame) on the panorama: the azimuth and elevation in units
	 * of the given angular range (pi: from -1 to 1 around, from -1/2 to 1/2 up and down).
	 */
	public Point2 project(Vec3 direction, double range) {
		Matrix4 rotation = new Matrix4(transform);
		rotation.setTranslation(new org.jogamp.vecmath.Vector3d());
		rotation.invert();
		Vec3 local = new Vec3(direction.x, direction.y, direction.z);
		rotation.transform(local);
		local.normalize();
		return new Point2(Math.atan2(local.x, local.z) / range, Math.asin(local.y) / range);
	}

	public double distanceTo(Point3 point) {
		return position.distance(point);
	}

	public PovScene createScene(PovView view, boolean recycle) {
		return new PovScene(view, this, recycle);
	}

	public void addListener(Handle<DataLayer> handle) {
		if (!listeners.contains(handle)) {
			listeners.add(handle);
		}
	}

	public void removeListener(Handle<DataLayer> handle) {
		listeners.remove(handle);
	}

	public boolean hasListener(Handle<DataLayer> handle) {
		return listeners.contains(handle);
	}
}
