package unnamed;

import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Point32;
import geom.RgbColor;
import geom.Transform;
import geom.Tuple3;
import geom.Vec3;
import geom.Vector3;

import annotations.Localized;
import annotations.NonNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;

/**
 * A model item holding a coordinate frame, shown with a handle at its
 * position and one at the frame origin.
 */
public class FrameFeature extends ModelItem {

	/** Unique type ID. **/
	public static final int TYPE_ID = 3503;

	/** The number of segments. **/
	public static final int SEGMENTS = 32;

	/** The point line tolerance. **/
	public static final double LINEAR_TOLERANCE = 0.05;

	public static final double ANGULAR_TOLERANCE = 0.03;

	public static final double HANDLE_SIZE = 0.08;

	/** The handle at the item position. **/
	private SphereShape startHandle;

	/** The handle at the frame origin. **/
	private SphereShape endHandle;

	/** The points sampled from the frame. **/
	private List<Point32> curvePoints;

	/** The points sampled from the source geometry. **/
	private List<Point32> meshPoints;

	/**
	 * Creates an empty instance.
	 */
	public FrameFeature() {
		this.curvePoints = new ArrayList<>();
		this.meshPoints = new ArrayList<>();
		this.state = 1;
	}

	/**
	 * Creates an instance for the given component.
	 * 
	 * @param settings the application settings
	 * @param ctx      the host document
	 */
	public FrameFeature(AppContext2 settings, BaseDocument ctx) {
		super(settings, ctx);
		this.curvePoints = new ArrayList<>();
		this.meshPoints = new ArrayList<>();
		this.state = 1;
	}

	/**
	 * Gets the points sampled from the source geometry.
	 * 
	 * @return the points
	 */
	@Override
	public List<Point32> getMeshPoints() {
		return this.meshPoints;
	}

	/**
	 * Gets the points sampled from the frame.
	 * 
	 * @return the points
	 */
	@Override
	public List<Point32> getCurvePoints() {
		return this.curvePoints;
	}

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}

	@Override
	@Localized
	public String getLabel() {
		return strings[35];
	}

	@Override
	@Localized
	public String getDescription() {
		return Messages.get(strings[25]);
	}

	@Override
	public String getTitle() {
		return getDefaultTitle();
	}

	@Override
	public String getStatusText() {

		Vec3 axis = this.getAxis();
		if (axis == null) {
			return "";
		}

		return axis.y > 0.9999 ? strings[19] : axis.y < -0.9999 ? strings[5] : strings[20];
	}

	@Override
	public PropertyMap addProperties(String prefix, PropertyMap detail) {

		detail = super.addProperties(prefix, detail);

		LabelStyle style = (LabelStyle) detail.get(strings[18]);
		style.setTopMargin(SettingsLoader.ratioBT);
		style.setBottomMargin(SettingsLoader.ratioBU);
		style.setLeftMargin(SettingsLoader.ratioBR);
		style.setRightMargin(SettingsLoader.ratioBS);
		style.angle = 0.0;
		style.bold = false;
		style.antialiased = true;
		style.decimals = 3;
		style.mode = render.LabelMode.STANDARD;
		style.shadow = this.isShaded() ? SettingsLoader.flagAU : false;
		style.maxCount = SettingsLoader.countAY;
		style.lineWeight = SettingsLoader.weightA2;
		style.markerSize = SettingsLoader.sizeA6;

		return detail;
	}

	@Override
	public void onAttach(Detail elem) {

		super.onAttach(elem);

		if (this.sourceProperties == null) {
			return;
		}

		String name = (String) this.sourceProperties.get(strings[34]);

		if ((this.getName() == null) || this.getName().isEmpty()) {
			this.setName(name, false);
		}

		if (getParent() == null) {
			return;
		}

		this.startHandle = new SphereShape(null, this.getCoordinateSystem());
		this.startHandle.setSize(0.05, false);
		this.startHandle.setCenter(this.getPosition(), false);
		this.startHandle.setSize(0.5f, false);
		this.startHandle.rebuild();
	}

	@Override
	public PropertyMap createSnapshot() {

		PropertyMap detail = new PropertyMap();
		fillSnapshot(detail, -1, this.getTitle(), this.source, this.width, this.height, this.frame,
				this.getCoordinateSystem());

		return detail;
	}

	@Override
	public boolean dragTo(MeasurementOverlay widget, NodeKey ctx, Event pos, int tempID,
			int ptI, Point3 pt, boolean first, ImageWriter instance) {

		if (this.frame == null) {
			return false;
		}

		PropertyMap detail = widget != null ? widget.getDragData() : null;
		if (detail == null) {
			return false;
		}

		PreviewState inst = new PreviewState(ctx);
		CoordinateFrame fig = inst.isActive() ? inst.geometryFor(this) : (CoordinateFrame) detail.get(strings[8]);
		if (fig == null) {
			fig = new CoordinateFrame(this.frame);
			detail.put(strings[8], fig);
		}

		DragGeometry drag = new DragGeometry(ctx, new Point2(tempID, ptI), new Point2(pos.x, pos.y),
				this.getCoordinateSystem());
		Point3 curLoc = drag.getCurrentPoint();
		Point3 centerPt = drag.getStartPoint();

		Point3 initCP = ColorMath.projectOntoPlane(fig.getCenter(), fig.getNormal(), centerPt, drag.startDirection);
		if (initCP == null) {
			return false;
		}

		Point3 pickPt = ColorMath.projectOntoPlane(fig.getCenter(), fig.getNormal(), curLoc, drag.currentDirection);
		if (pickPt == null) {
			return false;
		}

		this.frame.moveTo((Tuple3d) ColorMath.plus(fig.getCenter(), ColorMath.difference(initCP, pickPt)));
		final boolean redraw = true;

		if (redraw) {
			this.notifyChanged();
			this.invalidate();
			this.refresh();
		}

		return redraw;
	}

	@Override
	public void refresh() {

		super.refresh();

		if (this.source == null) {
			return;
		}

		this.meshPoints = Arrays.asList(CurveSampler.sample(this.source, LINEAR_TOLERANCE, SEGMENTS));

		if (this.frame == null) {
			return;
		}
		this.setTransform(this.frame.getTransform()); // the item's placement (its marker, its edit events) follows its frame

		this.anchorPoints = new ArrayList<>();
		this.anchorPoints.add(this.frame.getOrigin());
		this.modified = true;

		this.curvePoints = Arrays.asList(CurveSampler.sample(this.frame, LINEAR_TOLERANCE, SEGMENTS));

		if (this.endHandle == null) {
			this.endHandle = new SphereShape(null, this.getCoordinateSystem());
		}
		this.endHandle.setSize(0.05, false);
		this.endHandle.setCenter((Tuple3) this.frame.getOrigin(), false);
		this.endHandle.setSize(0.5f, false);
		this.endHandle.rebuild();

		this.displaySize = 1.1f * (float) Math.max(this.width, this.height);
		this.updateBounds();
	}

	@Override
	public void addToGroup(BranchGroup dest, NodeKey ctx, RenderOptions temp) {

		Color c2 = this.getColor();
		boolean color = this.isHighlighted();

		int brushStyle = getRenderStyle(true);

		this.setView(ctx.getView());
		String tm = RuntimeCheck.getToken();

		PreviewState inst = new PreviewState(ctx);
		boolean usePhysics = inst.isActive();

		if (usePhysics) {
			this.addGeometry((BranchGroup) dest, this.curvePoints, this.meshPoints, null, ctx, SettingsLoader.flagCg,
					false, false, true, color, "", true, this.getLineWidth(), this.getTransparency(), brushStyle, c2,
					-1);

			if (tm == null) {
				this.addLabels(dest, ctx);
				return;
			}
		}

		String bottomMapping = brushStyle == 1 ? strings[28]
				: (brushStyle == 0 ? strings[10] : strings[6]);

		RgbColor bottomColor = NodeKey.findColor(SelectionState.UNSELECTED,
				bottomMapping, null,
				ctx);

		Color bottomColor2 = (bottomColor != null) ? AppearanceStyles.findNamedColor(bottomColor)
				: this.getColor();

		if (SettingsLoader.flagCg && (this.startHandle != null)) {

			GroupNode node = this.startHandle.createNode(ctx, this).node;
			if (node != null) {
				dest.addChild(node);
			}
		}

		if (this.endHandle != null) {

			this.endHandle.setColor(bottomColor2, false, false);
			this.endHandle.setSize(0.5f, false);

			GroupNode node = this.endHandle.createNode(ctx, this).node;
			if (node != null) {
				dest.addChild(node);
			}
		}

		this.addLabels(dest, ctx);
	}

	@Override
	public void paintOverlay(NodeKey ctx, Graphics2D g2) {

		MeasurementOverlay inst = MeasurementOverlay.getInstance();
		Color surfaceColor = NodeKey.resolveColor(SelectionState.SELECTED_VERTEX, "", this.getColor(), null,
				ctx);

		Color wireColor = Color.DARK_GRAY;

		NodeKey.resolveColor(SelectionState.UNSELECTED, "", this.getColor(), null,
				ctx);

		PreviewState inst2 = new PreviewState(ctx);
		boolean maybeNeedY = this.isSelectedIn(ctx.getView(), false, true);

		inst2.isActive();

		// Selected items use the item color with the vertex selection outline
		Color wireC = wireColor;
		Color triangleC = Color.WHITE;

		if (maybeNeedY) {
			triangleC = this.getColor();
			wireC = surfaceColor;
		}

		if (!inst.flagV) {

			ShapeRenderer.drawMarker(this.getMarkerPosition(),
					this.getMarkerType() == 0 ? 12 : 6, ctx, g2, triangleC,
					wireC, true, true, AppearanceStyles.lowAlphaComposite);
		}

		this.paintLabels(ctx, g2);
	}

	@Override
	public List<String> describeAttributes() {

		List<String> retVal = super.describeAttributes();

		if (this.frame != null) {
			retVal.add(strings[32] + this.frame.toText());
		}

		return retVal;
	}

	@Override
	public void loadAttributes(List<String> lines, FileLocator cd) {

		String tm = RuntimeCheck.getToken();

		super.loadAttributes(lines, cd);

		Iterator<String> iterator = lines.iterator();
		// With a token present, the first line is read before any hasNext() check
		boolean checkNext = tm == null;

		while (!checkNext || iterator.hasNext()) {

			checkNext = true;

			String[] toks = iterator.next().split(strings[0]);
			String key = toks[0];
			String value = "";

			if (toks.length == 2) {
				value = toks[1];
				if (tm != null) {
					value = "";
				}
			}

			if (key.equals(strings[13])) {
				this.frame = new CoordinateFrame();
				this.frame.parse(value.trim());
			}
		}

		this.onAttach((Detail) null);
		this.refresh();
		this.fireLoaded();
	}

	@Override
	public double distanceTo(double mx, double my, double mz) {
		double minDist = Double.POSITIVE_INFINITY;

		if (this.startHandle != null) {
			double d = this.startHandle.distanceTo(mx, my, mz);
			if (Math.abs(d) < Math.abs(minDist)) {
				minDist = d;
			}
		}

		if (this.endHandle != null) {
			double d = this.endHandle.distanceTo(mx, my, mz);
			if (Math.abs(d) < Math.abs(minDist)) {
				minDist = d;
			}
		}

		return minDist;
	}

	@Override
	public BoundingBox getBounds() {
		BoundingBox retVal = new BoundingBox();

		if (this.startHandle != null) {
			BoundingBox bb = this.startHandle.getBounds();
			if (BoundingBox.isUsable(bb)) {
				retVal.include(bb);
			}
		}

		if (this.endHandle != null) {
			BoundingBox bb = this.endHandle.getBounds();
			if (BoundingBox.isUsable(bb)) {
				retVal.include(bb);
			}
		}

		return retVal;
	}

	@Override
	public List<Point3> getIntersections(Point3 mid) {

		if (this.endHandle != null) {
			return this.endHandle.getIntersections(mid);
		}

		if (this.startHandle != null) {
			return this.startHandle.getIntersections(mid);
		}

		return null;
	}

	@Override
	public int getPriority() {
		int p2 = 1;

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[40]));
		if (p2 != 1) {
			return p2;
		}

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[24]));
		if (p2 != 1) {
			return p2;
		}

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[39]));
		if (p2 != 1) {
			return p2;
		}

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[26]));
		if (p2 != 1) {
			return p2;
		}

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[29]));
		if (p2 != 1) {
			return p2;
		}

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[9]));
		if (p2 != 1) {
			return p2;
		}

		p2 = priorityFor(KeyBuilder.makeBaseKey(strings[3]));
		if (p2 != 1) {
			return p2;
		}

		return p2;
	}

	@Override
	public boolean initFromSource() {

		CoordinateFrame src = this.sourceProperties != null ? this.getPropertySource() : this.source;
		if (src == null) {
			return false;
		}

		this.frame = new CoordinateFrame(src);
		this.modified = true;

		this.refresh();

		this.savedState = this.state;
		this.setInitialized(true);

		return true;
	}

	@Override
	public int pickIndex(int intX, int intY, NodeKey ctx, Point3 pt,
			double tol) {

		if ((this.frame == null) || (this.getCoordinateSystem() == null)) {
			return -1;
		}

		Point3 center = new Point3(this.frame.getCenter());
		this.getCoordinateSystem().toPhysicalInPlace(center, false);

		final double dist = ScreenPicker.screenDistance(intX, intY, center.x, center.y, center.z, ctx, tol);
		if (dist == Double.POSITIVE_INFINITY) {
			return -1;
		}

		return 0;
	}

	@Override
	public Context2 copy() {

		Context2 copy = super.copy();
		copy.put(strings[8], new CoordinateFrame(this.frame));

		return copy;
	}

	@Override
	public void applyTransform(TransformSource ent, Matrix4 xform) {
		if ((xform == null) || (ent == null)) {
			return;
		}

		if (this.frame == null) {
			return;
		}

		CoordinateFrame fig = (CoordinateFrame) ent.get(strings[14]);
		if (fig == null) {
			return;
		}

		boolean run = false;

		ent.prepare();
		if (ent.getTarget() == null) {
			return;
		}

		run = true;

		this.frame.moveTo((Tuple3d) CoordinateConverter.transform(fig.getCenter(), xform));

		if (run) {
			this.invalidate();
			this.refresh();
			this.notifyChanged();
		}

	}

	@Override
	public boolean hasSource() {
		return this.source != null;
	}

	@Override
	public CoordinateFrame getSourceGeometry() {
		return this.source;
	}

	@Override
	public void writeState(@NonNull ElementWriter cd) {

		super.writeState(cd);

		try {
			DataOutputStream dos = cd.getStream();

			// Write the frame, if any
			boolean isValid = this.frame != null;
			dos.writeBoolean(isValid);
			if (isValid) {
				Defaults.writeTransform(this.frame.getTransform(), dos);
			}

		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	@Override
	public boolean readState(DataInputStream dis, String id, String parentID) {

		super.readState(dis, id, parentID);

		String tm = id != null ? id : strings[43];
		tm = tm.trim().toLowerCase();

		try {
			// Read the frame, if any
			boolean exists = dis.readBoolean();

			if (exists) {
				Transform t2 = Defaults.readTransform(dis, false);
				this.frame = new CoordinateFrame(t2);
			}

			this.onAttach((Detail) null);
			this.refresh();
			this.fireLoaded();

			return true;

		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			return false;
		}
	}

	@Override
	public Point32 getOriginPoint() {

		if (this.frame == null) {
			return null;
		}

		return this.frame.getOrigin();
	}

	@Override
	public Map<ColumnDescriptor, String> getHandleLabels() {

		Map<ColumnDescriptor, String> labels = super.getHandleLabels();

		labels.put(CenterField.CENTER_X, strings[30]);
		labels.put(CenterField.CENTER_Y, strings[50]);
		labels.put(CenterField.CENTER_Z, strings[38]);
		labels.put(DirectionField.DIR_X_X, strings[31]);
		labels.put(DirectionField.DIR_X_Y, strings[33]);
		labels.put(DirectionField.DIR_X_Z, strings[41]);
		labels.put(DirectionField.DIR_Y_X, strings[11]);
		labels.put(DirectionField.DIR_Y_Y, strings[51]);
		labels.put(DirectionField.DIR_Y_Z, strings[55]);
		labels.put(DirectionField.DIR_Z_X, strings[7]);
		labels.put(DirectionField.DIR_Z_Y, strings[1]);
		labels.put(DirectionField.DIR_Z_Z, strings[17]);

		return labels;
	}

	@Override
	public Map<ColumnDescriptor, String> getHandleValues() {

		Map<ColumnDescriptor, String> values = super.getHandleValues();

		if (this.frame != null) {

			Point32 origin = this.frame.getOrigin();
			Point3 physicalPt = this.getCoordinateSystem().toPhysicalPoint(origin, true);

			Vector3 dirVec = this.frame.getXAxis();
			Vector3 dirVec2 = this.frame.getYAxis();
			Vector3 dirVec3 = this.frame.getZAxis();

			Vec3 physicalVec = this.getCoordinateSystem().toPhysicalVector(dirVec, true);
			Vec3 physicalVec2 = this.getCoordinateSystem().toPhysicalVector(dirVec2,
					true);
			Vec3 physicalVec3 = this.getCoordinateSystem().toPhysicalVector(dirVec3,
					true);

			ReportWriter.putFormatted(CenterField.CENTER_X, physicalPt.x, values);
			ReportWriter.putFormatted(CenterField.CENTER_Y, physicalPt.y, values);
			ReportWriter.putFormatted(CenterField.CENTER_Z, physicalPt.z, values);
			ReportWriter.putFormatted(DirectionField.DIR_X_X, physicalVec.x, values);
			ReportWriter.putFormatted(DirectionField.DIR_X_Y, physicalVec.y, values);
			ReportWriter.putFormatted(DirectionField.DIR_X_Z, physicalVec.z, values);
			ReportWriter.putFormatted(DirectionField.DIR_Y_X, physicalVec2.x, values);
			ReportWriter.putFormatted(DirectionField.DIR_Y_Y, physicalVec2.y, values);
			ReportWriter.putFormatted(DirectionField.DIR_Y_Z, physicalVec2.z, values);
			ReportWriter.putFormatted(DirectionField.DIR_Z_X, physicalVec3.x, values);
			ReportWriter.putFormatted(DirectionField.DIR_Z_Y, physicalVec3.y, values);
			ReportWriter.putFormatted(DirectionField.DIR_Z_Z, physicalVec3.z, values);
		}

		return values;
	}

	@Override
	public boolean snapToSurface() {

		if (!this.canSnap()) {
			return false;
		}

		if (this.frame == null) {
			return false;
		}

		boolean retVal = false;
		final double SNAP_TOL = 0.1;

		SurfaceHit hit = SurfaceHit.find(this.frame.getCenter(),
				this.getCoordinateSystem(), SNAP_TOL, AppContext4.getScene(), 2,
				null, false, 0, true, true);

		if ((hit != null) && (hit.surface != null) && (hit.distance < 0.01)) {

			this.frame = this.frame.alignedTo(this.frame.getCenter(), hit.surface);
			double offset = this.frame.offsetTo(hit.point);

			// Move the frame onto the surface
			this.frame.moveTo((Tuple3d) this.frame.toWorld(0.0, 0.0, offset));
			retVal = true;
		}

		if (!retVal) {
			return false;
		}

		this.invalidate();
		this.refresh();

		return retVal;
	}

	@Override
	public Stream<ColumnDescriptor> getChildStreams() {

		// Create a stream of the descriptors that compose this instance
		Stream<ColumnDescriptor> stream = super.getChildStreams();
		stream = Stream.concat(stream, Stream.of(FrameField.values()));

		return stream;
	}

	@Override
	public Object getFieldValue(ColumnDescriptor id) {

		DirectionField type = id.asType(DirectionField.class);
		if (type == null) {
			return super.getFieldValue(id);
		}

		Log.logger
				.error(strings[44] + this.getClass().getSimpleName() + strings[22] + id + "");

		return null;
	}

	@Override
	public boolean setFieldValue(ColumnDescriptor id, Object val,
			boolean suppressNotify) {

		DirectionField type = id.asType(DirectionField.class);
		if (type == null) {
			return super.setFieldValue(id, val, suppressNotify);
		}

		Log.logger
				.error(strings[46] + this.getClass().getSimpleName() + strings[53] + id + "");

		return false;
	}
	
	@Override
	public List<Pair<String, String>> getPropertyPairs(String title) {

		List<Pair<String, String>> tally = new ArrayList<Pair<String, String>>();
		tally.add(new Pair<String, String>(strings[16], this.getKindText()));

		List<String> keyList = new ArrayList<String>();

		RuntimeCheck.getToken();

		keyList.add(strings[4]);
		keyList.add(strings[36]);

		for (String elem : keyList) {

			String val = this.getProperty(elem);
			tally.add(new Pair<String, String>(elem, val != null ? val : ""));
		}

		tally.add(new Pair<String, String>(strings[47], this.getPrimaryText()));
		tally.add(new Pair<String, String>(strings[12], this.getSecondaryText()));

		tally.add(new Pair<String, String>(strings[27], this.formatField(strings[49])));
		tally.add(new Pair<String, String>(strings[45], this.formatField(strings[48])));
		tally.add(new Pair<String, String>(strings[37], this.formatField(strings[57])));
		tally.add(new Pair<String, String>(strings[56], this.formatField(strings[54])));
		tally.add(new Pair<String, String>(strings[2], this.formatField(strings[23])));
		tally.add(new Pair<String, String>(strings[42], this.formatField(strings[21])));
		tally.add(new Pair<String, String>(strings[52], this.formatField(strings[15])));

		return tally;
	}

	@Override
	public SurfacePoint intersect(Point3 linePt, Vec3 lineDir) {

		if (!this.isPickable()) {
			return null;
		}

		SurfacePoint retVal = null;

		if (this.startHandle != null) {

			final SurfacePoint hit = this.startHandle.intersect(linePt, lineDir);

			if ((hit != null)
					&& ((retVal == null)
							|| (ColorMath.distance(linePt, hit.getPoint()) < ColorMath.distance(linePt,
									retVal.getPoint())))) {
				retVal = hit;
			}
		}

		if (this.endHandle != null) {

			final SurfacePoint hit = this.endHandle.intersect(linePt, lineDir);

			if ((hit != null)
					&& ((retVal == null)
							|| (ColorMath.distance(linePt, hit.getPoint()) < ColorMath.distance(linePt,
									retVal.getPoint())))) {
				retVal = hit;
			}
		}

		return retVal;
	}

	@Override
	public void clearState(boolean noReset) {

		this.endHandle = null;
		this.curvePoints = null;
		this.frame = null;

		super.clearState(noReset);
	}
	
	private static final String[] strings;
	static {
		String[] decoded = new String[58];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char partLength = '\u0002';
		int index = -1;
		java.util.Arrays.fill(decoded, "");

		outer: while (sourceLength > 0) {
			int key = 65;
			index++;
			String part = source.substring(index, index + partLength);
			int mode = -1;

			while (true) {
				char[] chars = part.toCharArray();
				int pos = 0;

				do {
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 43;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 109;
						break;
					case 3:
						mask = 8;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 92;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);

				String value = new String(chars).intern();

				switch (mode) {
				case 0:
					decoded[count++] = value;
					if ((index += partLength) < sourceLength) {
						partLength = source.charAt(index);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((index += partLength) < sourceLength) {
						partLength = source.charAt(index);
						continue outer;
					}
					source = "";
					sourceLength = source.length();
					partLength = '\t';
					index = -1;
					break;
				}

				key = 123;
				index++;
				part = source.substring(index, index + partLength);
				mode = 0;
			}
		}

		strings = decoded;
	}
}
