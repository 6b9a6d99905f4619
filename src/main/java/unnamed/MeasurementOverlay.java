package unnamed;

import annotations.NonNull;

import geom.Point32;
import geom.Point3;
import geom.Transform;
import geom.Vec3;
import geom.Vector3;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

/**
 * This class is a singleton that provides a global interface to store various measurement overlays.
 */
public class MeasurementOverlay
{
	private boolean					axisXVisible;
	private boolean					axisYVisible;
	private boolean					axisZVisible;
	private Selection				selection;

	private boolean					snapX;
	private boolean					snapY;
	private boolean					snapZ;
	private boolean					snapEnabled;
	private Object					userData;
	private PropertyMap				points;

	public int						firstIndex;
	public int						secondIndex;
	public boolean					flagU;
	/** Whether the overlay only previews (draws no edit guides). */
	public boolean					previewMode;
	/** How dragged points snap. */
	public SnapSettings				constraints	= new SnapSettings();
	public boolean					flagV;
	public boolean					flagW;
	public boolean					flagX;
	public boolean					flagY;
	private boolean					selected;
	private boolean					labelShown;
	private Overlay				label;
	public static final PropertyMap	sharedPoints;

	static
	{
		sharedPoints = new PropertyMap();

	}

	/**
	 * Gets the measurement origin.
	 *
	 * @return the measurement origin
	 */
	public Point3 getOrigin()
	{
		return origin;
	}

	/**
	 * Sets the measurement origin.
	 *
	 * @param origin
	 *            the new measurement origin
	 */
	public void setOrigin(Point3 origin)
	{
		this.origin = origin;
	}

	/**
	 * Checks if the measurement label is shown.
	 *
	 * @return true, if the measurement label is shown
	 */
	public boolean isLabelShown()
	{
		return labelShown;
	}

	/**
	 * Shows or hides the measurement label in the current view.
	 *
	 * @param shown
	 *            whether the label is shown
	 */
	public void updateLabel(boolean shown, Project2 p, Project2 view) {
		if (labelShown != shown)
			AppContext2.current().removeOverlay(label);
		labelShown = shown;

		if (labelShown && (label == null || AppContext2.current().getActiveOverlay() != label))
		{
			TextOverlay text = new TextOverlay(Messages.localize(strings[27],
					view.getName(), p.getName()),
					100, 15);
			text.setColor(Color.red.darker());
			label = text;
			AppContext2.current().addOverlay(label);
		}

	}

	/**
	 * Checks if the user is currently transforming the plane.
	 *
	 * @return true, if is transforming
	 */
	public boolean isTransforming()
	{
		if (mode == null)
			return false;
		switch (mode)
		{
			case ROTATE:
			case TRANSLATE:
				return true;

			default:
				return false;
		}
	}

	/**
	 * Checks the flag that, when set, suppresses snapping to the projection
	 * axes.
	 *
	 * @return true, if the flag is set
	 */
	public boolean isSnapEnabled()
	{
		return snapEnabled;
	}

	/**
	 * Sets the flag that, when set, suppresses snapping to the projection
	 * axes.
	 *
	 * @param enabled
	 *            the new flag value
	 * @see #computeSnapPoint(Point32, Point32, Project2)
	 */
	public void setSnapEnabled(boolean enabled)
	{
		snapEnabled = enabled;
	}

	/**
	 * Checks if the object is selected.
	 *
	 * @return true, if the object is selected
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Sets the selection state to selected.
	 *
	 * @param selected
	 *            the new selection state
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * Checks if the first axis is visible.
	 *
	 * @return true, if the first axis is visible
	 */
	public boolean isAxisXVisible()
	{
		return axisXVisible;
	}

	/**
	 * Checks if the second axis is visible.
	 *
	 * @return true, if the second axis is visible
	 */
	public boolean isAxisYVisible()
	{
		return axisYVisible;
	}

	/**
	 * Checks if the normal axis is visible.
	 *
	 * @return true, if the normal axis is visible
	 */
	public boolean isAxisZVisible()
	{
		return axisZVisible;
	}

	/**
	 * Checks if the measurement points should be snapped to the first axis of
	 * the projection.
	 *
	 * @return true, if the measurement points should be snapped to the first
	 *         axis
	 */
	public boolean isSnapX()
	{
		return snapX;
	}

	/**
	 * Checks if the measurement points should be snapped to the second axis of
	 * the projection.
	 *
	 * @return true, if the measurement points should be snapped to the second
	 *         axis
	 */
	public boolean isSnapY()
	{
		return snapY;
	}

	/**
	 * Checks if the measurement points should be snapped to the normal axis of
	 * the projection.
	 *
	 * @return true, if the measurement points should be snapped to the normal
	 *         axis
	 */
	public boolean isSnapZ()
	{
		return snapZ;
	}

	/**
	 * Sets the visibility flag of the first axis.
	 *
	 * @param axisXVisible
	 *            a boolean
	 */
	public void setAxisXVisible(boolean axisXVisible)
	{
		this.axisXVisible = axisXVisible;
	}

	/**
	 * Sets the visibility flag of the second axis.
	 *
	 * @param axisYVisible
	 *            a boolean
	 */
	public void setAxisYVisible(boolean axisYVisible)
	{
		this.axisYVisible = axisYVisible;
	}

	/**
	 * Sets the visibility flag of the normal axis.
	 *
	 * @param axisZVisible
	 *            a boolean
	 */
	public void setAxisZVisible(boolean axisZVisible)
	{
		this.axisZVisible = axisZVisible;
	}

	/**
	 * Will snap the measurement line to the first axis of the projection if
	 * true.
	 *
	 * @param isSnapX
	 *            true if snapping to the first axis should be enabled.
	 */
	public void setSnapX(boolean isSnapX)
	{
		snapX = isSnapX;
	}

	/**
	 * Will snap the measurement line to the second axis of the projection if
	 * true.
	 *
	 * @param isSnapY
	 *            true if snapping to the second axis should be enabled.
	 */
	public void setSnapY(boolean isSnapY)
	{
		snapY = isSnapY;
	}

	/**
	 * Will snap the measurement line to the normal axis of the projection if
	 * true.
	 *
	 * @param isSnapZ
	 *            true if snapping to the normal axis should be enabled.
	 */
	public void setSnapZ(boolean isSnapZ)
	{
		snapZ = isSnapZ;
	}

	/**
	 * Gets the selection.
	 *
	 * @return - the selection
	 */
	public Selection getSelection()
	{
		return selection;
	}

	/**
	 * Sets the selection.
	 *
	 * @param selection
	 *            - the new selection
	 */
	public void setSelection(Selection selection)
	{
		this.selection = selection;
	}

	/**
	 * Returns a user data object.
	 *
	 * @return the user data
	 */
	public Object getUserData()
	{
		return userData;
	}

	/**
	 * Sets the user data. This method can be used to attach arbitrary objects
	 * to the state of this class.
	 *
	 * @param userData
	 *            An arbitrary object.
	 */
	public void setUserData(Object userData)
	{
		this.userData = userData;
	}

	/**
	 * Gets the store for measurement points.
	 *
	 * @return the measurement points
	 */
	public PropertyMap getPoints()
	{
		return points;
	}

	/**
	 * Gets the application's current highlightable.
	 *
	 * @return the highlightable
	 */
	public Highlightable getPlaneTransform()
	{
		return App.getHighlightable();
	}

	// Singleton
	private static MeasurementOverlay	instance	= null;

	/**
	 * Returns the singleton instance of this class.
	 *
	 * @return The instance.
	 */
	public static @NonNull
	MeasurementOverlay getInstance()
	{
		if (instance == null)
			instance = new MeasurementOverlay();
		return instance;
	}

	public TransformMode mode	= TransformMode.DEFAULT;

	private final ViewCamera camera = new ViewCamera();

	private final PropertyMap dragData = new PropertyMap();

	/** The program the overlay draws for. */
	public AppContext2 getContext()
	{
		return AppContext2.getInstance();
	}

	/** The values an item keeps while it is dragged in this view. */
	public PropertyMap getDragData()
	{
		return dragData;
	}

	/** The camera of the 3D view the overlay draws over. */
	public ViewCamera camera(BaseDocument document)
	{
		return camera;
	}

	/** Where a world point shows on the view's screen. */
	public geom.Point2 toScreen(Point3 point)
	{
		return camera.toScreen(point);
	}

	/** The direction of the view ray through a screen point. */
	public Vec3 pickRay(int x, int y, Project2 view)
	{
		return camera.ray(x, y);
	}

	/** Copies the view's direction, eye and up direction. */
	public void viewDirection(Vec3 direction, Point3 eye, Vec3 up, BaseDocument document)
	{
		camera.viewDirection(direction, eye, up);
	}

	/** The appearance of an item's faces (or outline) in the state, in its colour. */
	public static org.jogamp.java3d.Appearance createAppearance(String style, boolean faces, boolean edges,
			org.jogamp.java3d.Material material, SelectionState state, Object key, Color color,
			MeasurementOverlay overlay, boolean lit)
	{
		return NodeKey.createAppearance(state, style, style, lit ? material : null, color, null, faces);
	}

	/** The colour an item is drawn in for the role. */
	public static Color colorFor(ColorRole role, String key, Color color,
			org.jogamp.java3d.Appearance appearance, MeasurementOverlay overlay)
	{
		SelectionState state = role == ColorRole.SELECTED_VERTEX ? SelectionState.SELECTED_VERTEX
				: role == ColorRole.SELECTED ? SelectionState.SELECTED
				: role == ColorRole.HOVERED ? SelectionState.HOVERED : SelectionState.UNSELECTED;
		return AppearanceStyles.resolveColor(state, key, color, appearance);
	}

	public static TransformMode getMode()
	{
		return getInstance().mode;
	}

	public MeasurementOverlay()
	{
		axisXVisible = false;
		axisYVisible = false;
		axisZVisible = false;
		selection = null;
		userData = null;
		points = new PropertyMap();
		snapX = false;
		snapY = false;
		snapZ = false;
		snapEnabled = false;
		origin = null;
		renderHint = null;
		firstIndex = 0;
		secondIndex = 0;
		flagU = false;
		flagV = false;
		flagW = false;
		flagX = false;
		flagY = false;
		selected = false;
		labelShown = false;

		Log.logger.debug(strings[20]);
	}

	/** Resets the axis flags, selection, user data, points and label. */
	public void reset()
	{
		setAxisXVisible(false);
		setAxisYVisible(false);
		setAxisZVisible(false);
		setSelection(null);
		setUserData(null);
		getPoints().clear();
		updateLabel(false, null, null);
	}

	private Point3			origin;

	public Event			renderHint;

	public void drawEndpoints(GeometryData content, int index, boolean measuring,
			Group parent, Color color, RenderOptions options)
	{
		List points = content.getPointList(strings[39], (Transform) null);
		if (index >= 0 && index < points.size())
		{
			if (!measuring && (index == 0 || index == points.size() - 1))
			{
				Point32 p1 = (Point32) points.get(index);
				int i1 = index == 0 ? index : Math.max(0, points.size() - 2);
				Vec3 d = content.getVector(strings[30], i1, null);
				drawLine(parent, p1, d, AppearanceStyles.whiteColor, strings[41],
						options, true, true, "");
			}
		}
	}

	/**
	 * Draws the axes and angles stored in the shared points, using the axes of
	 * the given view.
	 *
	 * @param parent
	 *            parent group to which axes will be attached.
	 * @param tx
	 *            optional transform applied to axes and points
	 * @param view
	 *            the view providing the axes
	 */
	public static void drawAxes(Group parent, RenderOptions renderStyle,
			boolean planarAxes, boolean axesLabels, String labelString,
			Color measurementPlaneColor, Transform tx, Project2 view) {
		boolean passed, conditional;
		boolean axesExist;

		passed = AppContext2.branchFlag();
		axesExist = sharedPoints != null && sharedPoints.size() != 0;
		if (!axesExist)
			return;

		ViewAxes render = App.getViewAxes(view);
		Vector3 xAxis = render.getAxisX();
		Vector3 yAxis = render.getAxisY();
		Vector3 zAxis = render.getAxisZ();

		// Transform the axes by the given transform
		if (tx != null) {
			xAxis = new Vector3(xAxis);
			tx.transform(xAxis);
			yAxis = new Vector3(yAxis);
			tx.transform(yAxis);
			zAxis = new Vector3(zAxis);
			tx.transform(zAxis);
		}
		String labelMessage = strings[7];
		int j = 0;
		conditional = passed;

		while (true) {
			if (conditional) {
				if (j >= sharedPoints.size())
					return;
				conditional = false;
				continue;
			}

			final String key = (String) sharedPoints.getKey(j);
			labelMessage += key + strings[31];
			boolean pairKey = strings[40].equals(key) || strings[29].equals(key)
					|| strings[26].equals(key);
			if ((strings[32].equals(key) || strings[37].equals(key)
					|| strings[3].equals(key)) && sharedPoints.get(key) instanceof Point32) {
				Point32 p = (Point32) sharedPoints.get(key);

				if (p != null) {
					String lineColor = strings[32].equals(key) ? strings[24]
							: strings[37].equals(key) ? strings[19] : strings[5];
					Vector3 alignedAxis = strings[32].equals(key) ? xAxis
							: strings[37].equals(key) ? yAxis : zAxis;
					Point32 pt = p;

					// Transform the end to the new origin
					if (tx != null) {
						pt = new Point32(p);
						tx.transform(pt);
					}

					drawLine(parent, pt, alignedAxis,
							measurementPlaneColor, lineColor, renderStyle,
							planarAxes, axesLabels, labelString);

					// Without the flag the pair case below runs for this key as well
					pairKey = !passed;
				}
			}
			if (pairKey) {
				Point32[] points = (Point32[]) sharedPoints.get(key);

				if (points != null) {
					String colorKey = strings[29].equals(key) ? strings[11]
							: strings[40].equals(key) ? strings[11] : strings[41];
					String labelKey = strings[29].equals(key) ? strings[22]
							: strings[40].equals(key) ? strings[41] : strings[22];
					Vector3 a1 = strings[29].equals(key) ? xAxis
							: strings[40].equals(key) ? xAxis : yAxis;
					Vector3 a2 = strings[29].equals(key) ? zAxis
							: strings[40].equals(key) ? yAxis : zAxis;
					Point32 p1 = points[0];
					Point32 p2 = points[1];

					// Transform the end to the new origin
					if (tx != null) {
						p1 = new Point32(points[0]);
						tx.transform(p1);
						p2 = new Point32(points[1]);
						tx.transform(p2);
					}

					drawAngle(parent, p1.x, p1.y, p1.z, p2.x, p2.y, p2.z,
							a1.x, a1.y, a1.z, a2.x, a2.y, a2.z,
							measurementPlaneColor, colorKey, labelKey,
							renderStyle, planarAxes, axesLabels,
							labelString);
				}
			}
			j++;
			conditional = true;
		}
	}

	/**
	 * Draws a line through origin along direction. Does nothing if either is
	 * null.
	 *
	 * @param parent
	 *            parent group to which line will be attached.
	 * @param origin
	 *            global line origin in scene coordinates
	 * @param direction
	 *            line direction in scene coordinates
	 * @param lineColor
	 *            color applied to line.
	 */
	public static void drawLine(Group parent, Point3 origin, Vec3 direction,
			Color lineColor, String axisLabel, ViewMode projectMode,
			RenderOptions styles, boolean planarAxes, boolean axesLabels,
			String labelString)
	{
		if (origin == null || direction == null)
			return;

		drawLine(parent, origin.x, origin.y, origin.z, direction.x, direction.y,
				direction.z, lineColor, axisLabel, styles, planarAxes,
				axesLabels, labelString);
	}

	/**
	 * Draws a line through origin along direction. Does nothing if either is
	 * null.
	 *
	 * @param parent
	 *            parent group to which line will be attached.
	 * @param origin
	 *            global line origin in scene coordinates
	 * @param direction
	 *            line direction in scene coordinates
	 * @param lineColor
	 *            color applied to line.
	 */
	public static void drawLine(Group parent, Point32 origin,
			Vector3 direction, Color lineColor, String axisLabel,
			RenderOptions styles, boolean planarAxes, boolean axesLabels,
			String labelString)
	{
		if (origin == null || direction == null)
			return;

		drawLine(parent, origin.x, origin.y, origin.z, direction.x, direction.y,
				direction.z, lineColor, axisLabel, styles, planarAxes,
				axesLabels, labelString);
	}

	/**
	 * Draws a line through origin along direction. Does nothing if either is
	 * null.
	 *
	 * @param parent
	 *            parent group to which line will be attached.
	 * @param origin
	 *            global line origin in scene coordinates
	 * @param direction
	 *            line direction in scene coordinates
	 * @param lineColor
	 *            color applied to line.
	 */
	public static void drawLine(Group parent, Point3 origin,
			Vector3 direction, Color lineColor, String axisLabel,
			RenderOptions styles, boolean planarAxes, boolean axesLabels,
			String labelString)
	{
		if (origin == null || direction == null)
			return;

		drawLine(parent, origin.x, origin.y, origin.z, direction.x, direction.y,
				direction.z, lineColor, axisLabel, styles, planarAxes,
				axesLabels, labelString);
	}

	/**
	 * Draws a line through origin along direction. Does nothing if either is
	 * null.
	 *
	 * @param parent
	 *            parent group to which line will be attached.
	 * @param origin
	 *            global line origin in scene coordinates
	 * @param direction
	 *            line direction in scene coordinates
	 * @param lineColor
	 *            color applied to line.
	 */
	public static void drawLine(Group parent, Point32 origin, Vec3 direction,
			Color lineColor, String axisLabel, RenderOptions styles,
			boolean planarAxes, boolean axesLabels, String labelString)
	{
		if (origin == null || direction == null)
			return;

		drawLine(parent, origin.x, origin.y, origin.z, direction.x, direction.y,
				direction.z, lineColor, axisLabel, styles, planarAxes,
				axesLabels, labelString);
	}

	/**
	 * Draws a line reaching 1000 direction lengths to either side of the
	 * origin.
	 *
	 * @param parent
	 *            parent group to which line will be attached.
	 * @param ox
	 *            x-component of line origin in scene coordinates.
	 * @param oy
	 *            y-component of line origin in scene coordinates.
	 * @param oz
	 *            z-component of line origin in scene coordinates.
	 * @param dx
	 *            x-component of line direction in scene coordinates.
	 * @param dy
	 *            y-component of line direction in scene coordinates.
	 * @param dz
	 *            z-component of line direction in scene coordinates.
	 * @param lineColor
	 *            color applied to line.
	 */
	public static void drawLine(Group parent, double ox, double oy, double oz,
			double dx, double dy, double dz, Color lineColor, String axisLabel,
			RenderOptions styles, boolean planarAxes, boolean axesLabels,
			String labelString)
	{
		double scale = 1000;
		LineRenderer.addLine(parent, ox - scale * dx, oy - scale * dy, oz - scale * dz, ox
				+ scale * dx, oy + scale * dy, oz + scale * dz, lineColor,
				axisLabel, false, 0.0F, true, styles, planarAxes, axesLabels,
				labelString);
	}

	/**
	 * Draws two lines through p1 and the perpendiculars dropped onto them from
	 * p2. Does nothing if any point or direction is null.
	 *
	 * @param parent
	 *            parent group to which lines and distances will be attached.
	 * @param p1
	 *            point shared by both lines in scene coordinates.
	 * @param p2
	 *            point from which the perpendiculars are drawn.
	 * @param d1
	 *            direction of first line in scene coordinates.
	 * @param d2
	 *            direction of second line in scene coordinates
	 */
	public static void drawLine(Group parent, Point32 p1, Point32 p2, Vector3 d1,
			Vector3 d2, Color lineColor, String label1, String label2,
			RenderOptions styles, boolean planarAxes, boolean axesLabels,
			String labelString)
	{
		if (p1 == null || p2 == null || d1 == null || d2 == null)
			return;

		drawLine(parent, p1, d1, lineColor, label1, styles, planarAxes,
				axesLabels, labelString);
		drawLine(parent, p1, d2, lineColor, label2, styles, planarAxes,
				axesLabels, labelString);

		/* compute nearest point relative to d1, d2 */
		Vector3 dist = ColorMath.difference(p1, p2);
		float l1 = ColorMath.dot(dist, d1);
		float l2 = ColorMath.dot(dist, d2);

		/* construct points on lines with shortest distance */
		Point32 t1 = new Point32(p1.x + l1 * d1.x, p1.y + l1 * d1.y, p1.z + l1
				* d1.z);
		Point32 t2 = new Point32(p1.x + l2 * d2.x, p1.y + l2 * d2.y, p1.z + l2
				* d2.z);

		LineRenderer.addLine(parent, (double) p2.x, (double) p2.y, (double) p2.z, (double) t1.x,
				(double) t1.y, (double) t1.z, lineColor, strings[34], false,
				0.0F, true, styles, planarAxes, axesLabels, labelString);
		LineRenderer.addLine(parent, (double) p2.x, (double) p2.y, (double) p2.z, (double) t2.x,
				(double) t2.y, (double) t2.z, lineColor, strings[34], false,
				0.0F, true, styles, planarAxes, axesLabels, labelString);

		ArrayList points = new ArrayList();
		points.add(new Point32(p1));
		points.add(t1);
		points.add(p2);
		points.add(t2);

		LineRenderer.addPolyline(parent, points, lineColor, strings[12], false, true, styles,
				planarAxes, axesLabels, labelString);
	}

	/**
	 * Draws two lines through the first point and the perpendiculars dropped
	 * onto them from the second point.
	 *
	 * @param parent
	 *            parent group to which angle and labels will be attached.
	 */
	public static void drawAngle(Group parent, double px1, double py1,
			double pz1, double px2, double py2, double pz2, double dx1,
			double dy1, double dz1, double dx2, double dy2, double dz2,
			Color angleColor, String label1, String label2, RenderOptions styles,
			boolean planarAxes, boolean axesLabels, String labelString)
	{
		drawLine(parent, px1, py1, pz1, dx1, dy1, dz1, angleColor, label1,
				styles, planarAxes, axesLabels, labelString);
		drawLine(parent, px1, py1, pz1, dx2, dy2, dz2, angleColor, label2,
				styles, planarAxes, axesLabels, labelString);

		/* normalize */
		double len1 = Math.sqrt(dx1 * dx1 + dy1 * dy1 + dz1 * dz1);
		double len2 = Math.sqrt(dx2 * dx2 + dy2 * dy2 + dz2 * dz2);
		dx1 /= len1;
		dy1 /= len1;
		dz1 /= len1;
		dx2 /= len2;
		dy2 /= len2;
		dz2 /= len2;

		/* compute nearest point relative to d1, d2 */
		double l1 = ColorMath.dotProduct(px2 - px1, py2 - py1, pz2 - pz1,
				dx1, dy1, dz1);
		double l2 = ColorMath.dotProduct(px2 - px1, py2 - py1, pz2 - pz1,
				dx2, dy2, dz2);

		/* construct points on lines with shortest distance */
		double t1x = px1 + l1 * dx1;
		double t1y = py1 + l1 * dy1;
		double t1z = pz1 + l1 * dz1;
		double t2x = px1 + l2 * dx2;
		double t2y = py1 + l2 * dy2;
		double t2z = pz1 + l2 * dz2;

		LineRenderer.addLine(parent, px2, py2, pz2, t1x, t1y, t1z, angleColor, strings[1],
				false, 0.0F, true, styles, planarAxes, axesLabels, labelString);
		LineRenderer.addLine(parent, px2, py2, pz2, t2x, t2y, t2z, angleColor, strings[34],
				false, 0.0F, true, styles, planarAxes, axesLabels, labelString);

		ArrayList points = new ArrayList();
		points.add(new Point32((float) px1, (float) py1, (float) pz1));
		points.add(new Point32((float) t1x, (float) t1y, (float) t1z));
		points.add(new Point32((float) px2, (float) py2, (float) pz2));
		points.add(new Point32((float) t2x, (float) t2y, (float) t2z));

		LineRenderer.addPolyline(parent, points, angleColor, strings[10], false, true, styles,
				planarAxes, axesLabels, labelString);
	}

	/**
	 * Calculates where the given line is placed when it is snapped, either
	 * through the given intersection point or onto the fallback plane.
	 *
	 * @param first
	 *            first point of the line
	 * @param second
	 *            second point of the line
	 * @param intersection
	 *            reference point, may be null
	 * @param normal
	 *            normal of the fallback plane
	 * @param fallback
	 *            point of the fallback plane
	 * @param projection
	 *            the view providing the snap axes
	 * @return the moved second point and the moved first point
	 */
	public Point3[] computeSnapPoints(Point32 first, Point32 second, Point3 intersection, Vec3 normal, Point3 fallback, Project2 projection) {

		boolean passed = AppContext2.branchFlag();
		Vec3 distance = new Vec3(second.x - first.x,
				second.y - first.y, second.z - first.z);
		Vec3 vector = new Vec3(distance);

		// Normalized line direction, the x axis otherwise
		if (distance.lengthSquared() != 0.0 && passed)
			vector.normalize();
		else
			vector = new Vec3(1.0, 0.0, 0.0);

		// Compute snap points
		ViewAxes mvt = App.getViewAxes(projection);
		Vector3 VX = mvt.getAxisX();
		Vector3 VY = mvt.getAxisY();
		Vector3 VZ = mvt.getAxisZ();
		Point3 snapped = null, other = null;
		// If we have a reference point, use it
		if (intersection != null) {
			other = ColorMath.projectOntoLine(intersection, first, vector, false);
			if (ColorMath.offset(first, other) != null) {
				boolean foo = isSnapEnabled();
				boolean snapX = foo ? false : isSnapX();
				boolean snapY = foo ? false : isSnapY();
				boolean snapZ = foo ? false : isSnapZ();
				snapping:
				{
					if (snapX) {
						other = ColorMath.alignAlongAxis(other, VX, first, VX);
						sharedPoints.put(strings[32], new Point32(first));
						if (passed)
							break snapping;
					}
					if (snapY) {
						other = ColorMath.alignAlongAxis(other, VY, first, VY);
						sharedPoints.put(strings[37], new Point32(first));
						if (passed)
							break snapping;
					}
					if (snapZ) {
						other = ColorMath.alignAlongAxis(other, VZ, first, VZ);
						sharedPoints.put(strings[3], new Point32(first));
					}
				}
			}
			// We have snapped the point (first). Apply the corresponding offset to the second point.
			snapped = new Point3(other.x + distance.x, other.y
					+ distance.y, other.z + distance.z);
		} else {
			// No reference point, go with the fallback plane.
			snapped = ColorMath.intersectPlane(second, vector, fallback, normal);
			other = ColorMath.addScaled(snapped, distance, -1.0);
		}
		return new Point3[] { snapped, other };
	}

	/**
	 * Calculates the snapped position of the given point using the snap
	 * settings of this instance.
	 *
	 * @param pMouse
	 *            Point to be snapped
	 * @param pFix
	 *            Other point of the line
	 * @param projection
	 *            the view providing the snap axes
	 */
	@Deprecated
	public Point3 computeSnapPoint(Point32 pMouse, Point32 pFix, Project2 projection) {
		return computeSnapPoint(pMouse, pFix, App.getViewAxes(projection),
				isSnapX(), isSnapY(), isSnapZ(),
				isSnapEnabled());
	}

	/**
	 * Calculates the snapped position of the given point relative to the
	 * other point of the line.
	 *
	 * @param sourcePoint Point to be snapped
	 * @param destinationPoint Other point of the line
	 */
	public static Point3 computeSnapPoint(Point32 sourcePoint, Point32 destinationPoint, ViewAxes g, boolean snapX, boolean snapY, boolean snapZ, boolean snapEnabled) {
		// Threshold below which the alignment with an axis is preferred
		final double epsilon = 0.1;

		boolean foo = AppContext2.exitFlag();

		Vector3 VX = g != null ? g.getAxisX() : ColorMath.defaultAxisX();
		Vector3 VY = g != null ? g.getAxisY() : ColorMath.defaultAxisY();
		Vector3 VZ = g != null ? g.getAxisZ() : ColorMath.defaultAxisZ();

		// Compute snap point
		Point32 mouse = sourcePoint;
		Vec3 master = ColorMath.direction( //
				destinationPoint.x, destinationPoint.y, destinationPoint.z, //
				sourcePoint.x, sourcePoint.y, sourcePoint.z //
				);
		sharedPoints.clear();

		if (master != null) {
			boolean useVX = snapEnabled ? false : snapX;
			boolean useVY = snapEnabled ? false : snapY;
			boolean useVZ = snapEnabled ? false : snapZ;

			// Two requested axes are handled together below.
			boolean optVX = false;
			if (useVX && useVY) {
				optVX = true;
				useVX = useVY = useVZ = false;
			}
			boolean optVX_VZ = false;
			if (useVX && useVZ) {
				optVX_VZ = true;
				useVX = useVY = useVZ = false;
			}
			boolean optVY_VZ = false;
			if (useVY && useVZ) {
				optVY_VZ = true;
				useVX = useVY = useVZ = false;
			}

			double onX = ColorMath.axisDeviation(sourcePoint.x, sourcePoint.y, sourcePoint.z, destinationPoint.x, destinationPoint.y, destinationPoint.z, VX.x, VX.y, VX.z);
			double onY = ColorMath.axisDeviation(sourcePoint.x, sourcePoint.y, sourcePoint.z, destinationPoint.x, destinationPoint.y, destinationPoint.z, VY.x, VY.y, VY.z);
			double onZ = ColorMath.axisDeviation(sourcePoint.x, sourcePoint.y, sourcePoint.z, destinationPoint.x, destinationPoint.y, destinationPoint.z, VZ.x, VZ.y, VZ.z);

			if (useVX) {
				mouse = ColorMath.alignToAxis(sourcePoint, VX, destinationPoint, VX);
				sharedPoints.put(keyFrameF, destinationPoint);
				if (!foo)
					return new Point3(mouse);
			}

			if (useVY) {
				mouse = ColorMath.alignToAxis(sourcePoint, VY, destinationPoint, VY);
				sharedPoints.put(keyFrameF1, destinationPoint);
				if (!foo)
					return new Point3(mouse);
			}

			if (useVZ) {
				mouse = ColorMath.alignToAxis(sourcePoint, VZ, destinationPoint, VZ);
				sharedPoints.put(keyFrameF2, destinationPoint);
				if (!foo)
					return new Point3(mouse);
			}

			if (optVX) {
				if (onY < epsilon) {
					mouse = ColorMath.alignToAxis(sourcePoint, VY, destinationPoint, VY);
					sharedPoints.put(strings[37], destinationPoint);
					if (!foo)
						return new Point3(mouse);
				}

				if (onX < epsilon) {
					mouse = ColorMath.alignToAxis(sourcePoint, VX, destinationPoint, VX);
					sharedPoints.put(strings[32], destinationPoint);
					if (!foo)
						return new Point3(mouse);
				}

				mouse = ColorMath.projectOntoPlane(sourcePoint, destinationPoint, VZ, false);

				sharedPoints.put(keyMirrorA,
						new Point32[] { destinationPoint,
								new Point32(mouse) });
				if (!foo)
					return new Point3(mouse);
			}

			if (optVX_VZ) {
				if (onX < epsilon) {
					mouse = ColorMath.alignToAxis(sourcePoint, VX, destinationPoint, VX);
					sharedPoints.put(strings[32], destinationPoint);
					if (!foo)
						return new Point3(mouse);
				}

				if (onZ < epsilon) {
					mouse = ColorMath.alignToAxis(sourcePoint, VZ, destinationPoint, VZ);
					sharedPoints.put(strings[3], destinationPoint);
					if (!foo)
						return new Point3(mouse);
				}

				mouse = ColorMath.projectOntoPlane(sourcePoint, destinationPoint, VY, false);

				sharedPoints.put(keyMirrorB,
						new Point32[] { destinationPoint,
								new Point32(mouse) });
				if (!foo)
					return new Point3(mouse);
			}

			if (optVY_VZ) {
				if (onY < epsilon) {
					mouse = ColorMath.alignToAxis(sourcePoint, VY, destinationPoint, VY);
					sharedPoints.put(strings[37], destinationPoint);
					if (!foo)
						return new Point3(mouse);
				}

				if (onZ < epsilon) {
					mouse = ColorMath.alignToAxis(sourcePoint, VZ, destinationPoint, VZ);
					sharedPoints.put(strings[3], destinationPoint);
					if (!foo)
						return new Point3(mouse);
				}

				mouse = ColorMath.projectOntoPlane(sourcePoint, destinationPoint, VX, false);

				sharedPoints.put(keyMirrorC,
						new Point32[] { destinationPoint,
								new Point32(mouse) });
			}
		}

		return new Point3(mouse);
	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		boolean foo = AppContext2.branchFlag();
		for (Field field : MeasurementOverlay.class.getDeclaredFields())
		{
			String desc = describeField(field.getName());
			if (desc != null)
			{
				s.append("\n");
				s.append(field.getName());
				s.append(strings[35]);
				s.append(desc);
			}
		}
		return s.toString();
	}

	private String describeField(String name)
	{
		if (name != null)
		{
			if (strings[14].equals(name))
				return Boolean.toString(axisXVisible);
			if (strings[0].equals(name))
				return Boolean.toString(axisYVisible);
			if (strings[13].equals(name))
				return Boolean.toString(axisZVisible);
			if (strings[6].equals(name))
				return selection != null ? selection.toString()
						: strings[36];
			if (strings[33].equals(name))
				return renderHint != null ? renderHint.toString()
						: strings[16];
			if (strings[42].equals(name))
				return Integer.toString(firstIndex);
			if (strings[28].equals(name))
				return Integer.toString(secondIndex);
			if (strings[8].equals(name))
				return Boolean.toString(flagU);
			if (strings[15].equals(name))
				return Boolean.toString(flagV);
			if (strings[23].equals(name))
				return Boolean.toString(flagW);
			if (strings[9].equals(name))
				return Boolean.toString(flagX);
			if (strings[17].equals(name))
				return Boolean.toString(flagY);
		}
		return null;
	}

	private static final String[] strings;
	public static final String keyFrameF;
	public static final String keyFrameF1;
	public static final String keyFrameF2;
	public static final String keyMirrorA;
	public static final String keyMirrorB;
	public static final String keyMirrorC;

	static
	{
		String[] decoded = new String[43];
		int count = 0;
		// Packed chunks: the first length is given, later ones are read from the data
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0014';
		int pos = -1;
		int key = 114;
		boolean secondBlock = false;
		java.util.Arrays.fill(decoded, "");
		while (packedLength > 0)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 9;
						break;
					case 3:
						mask = 15;
						break;
					case 4:
						mask = 19;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 35;
						break;
				}
				chars[i] ^= key ^ mask;
				i++;
			}
			while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0005';
			pos = -1;
			key = 39;
		}
		strings = decoded;
		keyFrameF1 = strings[37];
		keyFrameF = strings[32];
		keyFrameF2 = strings[3];
		keyMirrorC = strings[26];
		keyMirrorB = strings[29];
		keyMirrorA = strings[40];
	}

}
