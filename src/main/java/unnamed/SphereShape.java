package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Point32;
import geom.Rotation;
import geom.Transform;
import geom.Vec3;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;

/**
 * A sphere given by its center and radius.
 */
public class SphereShape extends ModelItem {

	public static final int typeId = 3408;
	@Deprecated
	public static final String LEGACY_KEY_57;
	@Deprecated
	public static final String LEGACY_KEY_28;
	@Deprecated
	public static final String LEGACY_KEY_32;
	@Deprecated
	public static final String LEGACY_KEY_54;
	@Deprecated
	public static final String LEGACY_KEY_37;
	@Deprecated
	public static final String LEGACY_KEY_38;
	private static final int slotCount = 2;
	private static final String LEGACY_KEY_25;
	private static final String FIT_MODE;
	private String shapeType;
	private int placementStep = 0;
	private static volatile int[] areaVolumeOrdinals;
	private static final String[] strings;

	static {
		String[] table = new String[70];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char segmentLength = '\u0007';
		int position = -1;
		int key = 41;
		boolean secondBlob = false;
		java.util.Arrays.fill(table, "");
		while (blobLength > 0) {
			position++;
			char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 39;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 73;
						break;
					default:
						mask = 64;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((position += segmentLength) < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			segmentLength = '\u0002';
			position = -1;
			key = 31;
			secondBlob = true;
		}
		strings = table;
		LEGACY_KEY_37 = strings[37];
		LEGACY_KEY_25 = strings[25];
		LEGACY_KEY_38 = strings[38];
		LEGACY_KEY_57 = strings[57];
		LEGACY_KEY_32 = strings[32];
		LEGACY_KEY_28 = strings[28];
		LEGACY_KEY_54 = strings[54];
		FIT_MODE = strings[65];
	}

	@Override
	public int getTypeId() {
		return typeId;
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public Stream<FilterKey> getSupportedProperties() {
		return Stream.concat(super.getSupportedProperties(), Stream.of(SphereProperty.values()));
	}

	@Override
	public Map<FilterKey, String> getDisplayNames() {
		Map<FilterKey, String> names = super.getDisplayNames();
		names.put(ShapeProperty.AREA, Localizer.translate(strings[19]));
		names.put(SphereProperty.AREA, Localizer.translate(strings[26]));
		names.put(SphereProperty.VOLUME, Localizer.translate(strings[55]));
		return names;
	}

	@Override
	public Map<FilterKey, String> getUnitLabels() {
		Map<FilterKey, String> labels = super.getUnitLabels();
		this.putUnitLabels(labels, new FilterKey[]{ShapeProperty.AREA, SphereProperty.VOLUME});
		this.putUnitLabel(SphereProperty.VOLUME, labels);
		return labels;
	}

	@Override
	public int getPlacementStep() {
		return placementStep;
	}

	public SphereShape() {
	}

	public SphereShape(AppContext2 context, BaseDocument document) {
		super(context, document);
	}

	@Override
	public boolean isMovable() {
		return false;
	}

	@Override
	public boolean hasValidSize() {
		if (this.defined && this.halfSize != 0.0F) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void updateBounds() {
		this.setTransform(this.baseTransform());
		this.localBounds = new BoundingBox();
		this.worldBounds = new BoundingBox();

		if (this.halfSize == 0.0F) {
			this.halfSize = (float) Tolerances.MIN_SIZE;
		}

		this.boundingRadius = 1.1F * this.scale() * this.halfSize;

		if (!this.hasValidSize()) {
			return;
		}

		this.localBounds.include(-halfSize, -halfSize, -halfSize);

		this.localBounds.include(halfSize, halfSize, halfSize);

		Point32 center = this.center();
		double centerX = center.x;
		double centerY = center.y;
		double centerZ = center.z;
		float radius = this.radiusValue(false);
		this.worldBounds.include(centerX - (double) radius,
				centerY - (double) radius,
				centerZ - (double) radius);
		this.worldBounds.include(centerX + (double) radius,
				centerY + (double) radius,
				centerZ + (double) radius);

		if (this.worldBounds.hasVolume()) {
			this.boundingRadius = 1.1F * this.scale() * (float) Math.min(this.localBounds.sizeX(), Math.max(this.localBounds.sizeY(), this.localBounds.sizeZ()));
		}

		this.refreshHandles();
	}

	@Override
	@Deprecated
	public boolean applyStringAttributes(String text) {
		Console2[] consoles = Consoles.all();
		if (text != null && !"".equals(text)) {
			PropertyMap attributes = InputUtil.parseAttributes(text);
			boolean recognized = true;

			if (attributes != null) {
				Iterator iterator = attributes.entries().iterator();
				boolean skipCheck = consoles != null;

				while (skipCheck || iterator.hasNext()) {
					skipCheck = false;
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					String lowerKey = key.toLowerCase();
					int action = 0;
					switch (lowerKey.hashCode()) {
						case -1364013995:
							if (lowerKey.equals(strings[15])) {
								action = 2;
							}
							break;
						case -938578798:
							if (lowerKey.equals(strings[50])) {
								action = 1;
							}
							break;
						case 1369963679:
							if (lowerKey.equals(strings[12])) {
								action = 3;
							}
							break;
					}

					switch (action) {
						case 1:
							this.halfSize = Float.parseFloat(value);
							if (consoles == null) {
								continue;
							}
						case 2:
							String[] coordinates = value.split(" ");
							this.setPositionXyz(-Float.parseFloat(coordinates[0].trim()), Float.parseFloat(coordinates[2].trim()), Float.parseFloat(coordinates[1].trim()));
							if (consoles == null) {
								continue;
							}
						case 3:
							this.shapeType = value;
							if (consoles == null) {
								continue;
							}
						default:
							recognized = false;
					}
				}

				this.update();
				this.updateBounds();
				return recognized;
			}

			return recognized;
		}

		return true;
	}

	@Override
	public EditState getPropertyAccess(FilterKey key, Object value) {
		SphereProperty property = key.as(SphereProperty.class);
		if (property == null) {
			return super.getPropertyAccess(key, value);
		} else {
			switch (getAreaVolumeOrdinals()[property.ordinal()]) {
				case 1:
				case 2:
					return EditState.READ_ONLY;
				default:
					Log.LOGGER.error(strings[36] + this.getClass().getSimpleName() + strings[31] + key + "");
					return EditState.READ_ONLY;
			}
		}
	}

	@Override
	public Object getPropertyValue(FilterKey key) {
		SphereProperty property = key.as(SphereProperty.class);
		if (property == null) {
			return super.getPropertyValue(key);
		} else {
			boolean scaled = false;
			switch (getAreaVolumeOrdinals()[property.ordinal()]) {
				case 1:
					return new UnitConversion<>(AreaUnit.PIVOT, this.getArea(scaled));
				case 2:
					return new UnitConversion<>(VolumeUnit.PIVOT, this.getVolumeScaled(scaled));
				default:
					Log.LOGGER.error(strings[11] + this.getClass().getSimpleName() + strings[18] + key + "");
					return null;
			}
		}
	}

	@Override
	public boolean setPropertyValue(FilterKey key, Object value, boolean notify) {
		Console2[] consoles = Consoles.all();
		SphereProperty property = key.as(SphereProperty.class);
		if (property != null) {
			Object oldValue = this.getPropertyValue(key);
			switch (getAreaVolumeOrdinals()[property.ordinal()]) {
				case 1:
					break;
				case 2:
					if (value instanceof UnitConversion) {
						UnitConversion conversion = (UnitConversion) value;
						if (conversion.hasDimension(UnitKind.VOLUME)) {
							this.setSize(Math.pow(conversion.valueIn(VolumeUnit.METRE3).doubleValue() / 4.1887902047863905D, 1.0D / 3.0D), notify);
							if (consoles == null) {
								this.propertyChanged(key, oldValue, true, notify, notify);
								return true;
							}
						}
						break;
					}
					break;
				default:
					Log.LOGGER.error(strings[11] + this.getClass().getSimpleName() + strings[9] + key + "");
					break;
			}

			return false;
		} else {
			return super.setPropertyValue(key, value, notify);
		}
	}

	@Override
	public void setSize(double radius, boolean notify) {
		if (radius < 0.0D) {
			radius = -radius;
		}

		if (radius < Tolerances.MIN_SIZE / 2.0D) {
			radius = Tolerances.MIN_SIZE / 2.0D;
		}

		UnitConversion oldArea = new UnitConversion<>(AreaUnit.METRE2, this.getArea(false));
		UnitConversion oldVolume = new UnitConversion<>(VolumeUnit.METRE3, this.getVolumeScaled(false));
		super.setSize(radius, notify);
		this.notifyChanged(SphereProperty.AREA, oldArea);
		this.notifyChanged(SphereProperty.VOLUME, oldVolume);
	}

	public double getArea(boolean scaled) {
		if (!this.hasValidSize()) {
			return 0.0D;
		} else {
			double area = this.getSurfaceArea();
			if (scaled) {
				area /= (double) (this.scale() * this.scale());
			}

			return area;
		}
	}

	public double getSurfaceArea() {
		if (!this.hasValidSize()) {
			return -1.0D;
		} else {
			double radius = (double) this.radiusValue(false);
			return 4.0D * Math.PI * radius * radius;
		}
	}

	public double getVolumeScaled(boolean scaled) {
		if (!this.hasValidSize()) {
			return 0.0D;
		} else {
			return scaled ? this.computeVolume() / (this.scale() * this.scale() * this.scale()) : this.computeVolume();
		}
	}

	@Override
	public double computeVolume() {
		if (!this.hasValidSize()) {
			return -1.0D;
		} else {
			double radius = (double) this.radiusValue(false);
			return 4.0D * Math.PI * radius * radius * radius / 3.0D;
		}
	}

	/** Moves the sphere's centre to the point; the listeners are told where asked. */
	public boolean setCenter(geom.Tuple3 point, boolean notify) {
		Point32 oldCenter = this.center();
		this.setPosition(new Point3(point.getX(), point.getY(), point.getZ()));
		if (notify) {
			this.notifyMoved(Anchor.CENTER, oldCenter);
		}
		return true;
	}

	/** The sphere drawn for the render pass at its centre, in its colour, as a node the owner's scene takes. */
	public RenderResult createNode(NodeKey pass, ModelItem owner) {
		org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
		org.jogamp.java3d.Material look = new org.jogamp.java3d.Material();
		look.setDiffuseColor(new geom.RgbColor(this.displayColor()));
		appearance.setMaterial(look);
		org.jogamp.java3d.Transform3D at = new org.jogamp.java3d.Transform3D();
		at.setTranslation(new org.jogamp.vecmath.Vector3f(this.center()));
		org.jogamp.java3d.TransformGroup place = new org.jogamp.java3d.TransformGroup(at);
		org.jogamp.java3d.utils.geometry.Sphere sphere = new org.jogamp.java3d.utils.geometry.Sphere(this.radiusValue(false), appearance);
		sphere.setUserData(owner);
		place.addChild(sphere);
		GroupNode node = new GroupNode();
		node.addChild(place);
		return new RenderResult(node);
	}

	public boolean setCenter(Point3 point) {
		if (point == null) {
			return false;
		} else {
			Point32 oldCenter = this.center();
			this.setPosition(point);
			this.notifyMoved(Anchor.CENTER, oldCenter);
			return true;
		}
	}

	@Override
	public void onPlaceStep(Session session, MeasurementOverlay overlay, Point3 point, Vec3 ray, ImageWriter writer, boolean preview) {
		Console2[] consoles = Consoles.all();
		Point3 localPoint = Project2.toLocal(point, this.document());
		Log.LOGGER.debug(strings[34]);
		if (this.placementStep == 0) {
			this.setCenter(localPoint);
			++this.placementStep;
			if (consoles == null) {
				return;
			}
		}

		if (this.placementStep == 1) {
			Point2 screenPoint = overlay.toScreen(point);
			this.placeAtPoint(overlay, (int) screenPoint.x, (int) screenPoint.y);
			++this.placementStep;
			this.update();
		}
	}

	@Override
	public void onPlaceIndexed(Session session, MeasurementOverlay overlay, Point3 point, int step, ImageWriter writer, boolean preview) {
		Consoles.all();
		if (step != -1 && step < this.getPlacementStep()) {
			Point3 localPoint = Project2.toLocal(point, this.document());
			boolean changed = false;
			if (step == 0) {
				this.setCenter(localPoint);
				changed = true;
			}

			if (step == 1) {
				Point2 screenPoint = overlay.toScreen(point);
				this.placeAtPoint(overlay, (int) screenPoint.x, (int) screenPoint.y);
				changed = true;
			}

			if (changed) {
				this.update();
				if (strings[65].equals(this.shapeType) && this.hasValidSize()) {
					this.fitSurface();
				}
			}
		}

	}

	private void fitSurface() {
		double margin = 0.05D;
		Filter filter = this.document().filter();
		if ((filter != null ? filter.pointCloud() : null) != null && this.hasValidSize()) {
			BoundingBox bounds = BoundsFitter.fit(margin, this, new Point3(this.center()));
			this.setProperty(strings[14], bounds, false);
			if (!BoundingBox.isUsable(bounds)) {
				return;
			}

			bounds.expand(margin, margin, margin);
			Object cached = null;
			LocalFrame frame;
			if (this.property(strings[60]) instanceof LocalFrame) {
				frame = (LocalFrame) this.property(strings[60]);
			} else {
				frame = new LocalFrame();
				this.setProperty(strings[60], frame, false);
			}

			frame.setOrigin((Tuple3d) bounds.centerPoint());
			frame.setRotation((Rotation) GeomUtil.identityRotation(), false);
			double halfY = 0.5D * bounds.sizeY();
			double halfX = 0.5D * bounds.sizeX();
			double halfZ = 0.5D * bounds.sizeZ();
			Object existing = null;
			Surface surface;
			if (this.property(strings[56]) instanceof Surface) {
				surface = (Surface) this.property(strings[56]);
			} else {
				surface = Surface.create(frame, this.document(), halfX, halfZ, halfY, "", this.material(), false, false, this.renderStyle(), this.renderMode(), this.renderQuality());
				surface.rebuild();
				this.setProperty(strings[56], surface, false);
			}

			surface.setBox(frame, -halfX, -halfZ, -halfY, halfX, halfZ, halfY);
			surface.update();
		}
	}

	@Override
	public void loadData(Object data, FileLocator locator) {
	}

	@Override
	public Point32 handlePoint(int index, boolean local) {
		if (!this.hasValidSize()) {
			return null;
		} else if (index == 0) {
			return local ? new Point32() : this.center();
		} else if (index == 1) {
			return null;
		} else {
			return this.getCornerPoint(index - 2, local);
		}
	}

	private Point32 getCornerPoint(int corner, boolean local) {
		Consoles.all();
		Transform transform = this.localTransform();
		float size = this.halfSize;
		Point32 point = new Point32();
		if (corner == 0) {
			point.set(-size, -size, -size);
		} else if (corner == 1) {
			point.set(size, -size, -size);
		} else if (corner == 2) {
			point.set(size, size, -size);
		} else if (corner == 3) {
			point.set(-size, size, -size);
		} else if (corner == 4) {
			point.set(-size, -size, size);
		} else if (corner == 5) {
			point.set(size, -size, size);
		} else if (corner == 6) {
			point.set(size, size, size);
		} else if (corner == 7) {
			point.set(-size, size, size);
		}

		if (!local && transform != null) {
			transform.transform(point);
		}

		return point;
	}

	private List<Point32> getFaceCorners(int face, boolean local) {
		Transform transform = this.localTransform();
		float size = this.halfSize;
		float side = face == 0 ? -1.0F : 1.0F;
		new Point32();
		List corners = new ArrayList();
		Point32 corner = new Point32(-size, -size, side * size);
		if (!local && transform != null) {
			transform.transform(corner);
		}

		corners.add(corner);
		corner = new Point32(size, -size, side * size);
		if (!local && transform != null) {
			transform.transform(corner);
		}

		corners.add(corner);
		corner = new Point32(size, size, side * size);
		if (!local && transform != null) {
			transform.transform(corner);
		}

		corners.add(corner);
		corner = new Point32(-size, size, side * size);
		if (!local && transform != null) {
			transform.transform(corner);
		}

		corners.add(corner);
		return corners;
	}

	@Override
	public float getRadius() {
		return this.radiusValue(true);
	}

	@Override
	public Object getChildrenList() {
		List children = new ArrayList();
		if (!strings[2].equals(this.shapeType) || !(this.property(strings[33]) instanceof Surface)) {
			children = SceneNodes.append(children, SceneNodes.node(strings[43]));
		}

		return children;
	}

	/** Adds the sphere's Java3D content: its fitted surface where it has one, else the sphere itself; then its labels. */
	@Override
	public void addToGroup(BranchGroup group, NodeKey pass, RenderOptions options) {
		BranchGroup own = this.createBranchGroup(pass.getView());
		group.addChild(own != null ? own : this.createNode(pass, this).node);
		this.addLabels(group, pass);
	}

	@Override
	public BranchGroup createBranchGroup(MeasurementOverlay overlay) {
		if (overlay != null && this.property(strings[56]) instanceof Surface) {
			Surface surface = (Surface) this.property(strings[56]);
			Transform surfaceTransform = surface.worldTransform();
			Transform ownTransform = MatrixUtil.copyOf(this.worldTransform());
			Transform combined = MatrixUtil.multiply(new Transform[]{ownTransform, surfaceTransform});
			BranchGroup branchGroup = new BranchGroup();
			TransformGroup transformGroup = SceneUtil.transformGroup(combined, false);
			transformGroup.setUserData(this);
			branchGroup.addChild(transformGroup);
			Object geometry = surface.geometry();
			if (geometry != null) {
				Shape3D shape = new Shape3D();
				SceneNodes.setGeometry(shape, geometry);
				shape.setCapability(13);
				shape.setCapability(15);
				shape.setUserData(this);
				shape.setPickable(this.isPickable());
				boolean faces = this.showFaces();
				boolean edges = this.showEdges();
				shape.setAppearance(MeasurementOverlay.createAppearance(this.appearanceStyle(), faces, edges, this.material(), this.highlightFor(overlay != null ? overlay.getSelection() : null), null, this.displayColor(), overlay, true));
				transformGroup.addChild(shape);
			}

			return branchGroup;
		} else {
			return null;
		}
	}

	@Override
	public void paintOverlay(MeasurementOverlay overlay, Graphics2D graphics) {
		Console2[] consoles = Consoles.all();
		App app = App.getInstance();
		boolean selected = this.isSelected(overlay.getSelection(), false, true);
		Color selectedColor = MeasurementOverlay.colorFor(ColorRole.SELECTED_VERTEX, "", this.displayColor(), null, overlay);
		Color outlineColor = Color.DARK_GRAY;
		Color unselectedColor = MeasurementOverlay.colorFor(ColorRole.UNSELECTED, "", this.displayColor(), null, overlay);
		Session session = Session.current();
		Object cached = null;
		BaseDocument document = this.document();
		if (this.isVisible() && this.hasValidSize() && !strings[65].equals(this.shapeType)) {
			Color borderColor = outlineColor;
			Color fillColor = Color.WHITE;
			if (selected) {
				fillColor = this.displayColor();
				borderColor = selectedColor;
			}

			if (!session.simpleMode) {
				for (int face = 0; face < 2; ++face) {
					int offset = face * 4;

					for (int corner = 0; corner < 4; ++corner) {
						Point3 cornerPoint = Project2.toWorld(this.getCornerPoint(corner + offset, false), document);
						if (2 + corner + offset != this.selectedHandle()) {
							ShapeRenderer.drawHandle(cornerPoint, 6, overlay, graphics, fillColor, borderColor, true, true, HandleShape.SMALL);
							if (consoles != null) {
								ShapeRenderer.drawHandle(cornerPoint, 12, overlay, graphics, fillColor, borderColor, true, true, HandleShape.LARGE);
							}
						} else {
							ShapeRenderer.drawHandle(cornerPoint, 12, overlay, graphics, fillColor, borderColor, true, true, HandleShape.LARGE);
						}
					}
				}
			}

			Point3 centerPoint = Project2.toWorld(this.center(), document);
			ShapeRenderer.drawHandle(centerPoint, 3, overlay, graphics, outlineColor, unselectedColor, true, true, HandleShape.SMALL);
			if (this.selectedHandle() > 1) {
				int digits = 3;
				int mode = 0;
				String position = ShapeRenderer.formatPosition(centerPoint, null, app.displaySettings());
				String label = strings[52] + position + strings[68];
				ShapeRenderer.drawLabel(centerPoint, label + strings[10] + Checks.formatNumber((double) (2.0F * this.radiusValue(false)), digits, mode), true, true, null, null, 0, 0, 5, null, overlay, graphics, true);
			}
		}

		if (ElementSink.debugOverlay) {
			this.paintLabels(overlay, graphics);
		}

		this.paintDecorations(overlay, graphics);
	}

	@Override
	public void loadAttributes(List<String> lines, FileLocator locator) {
		Console2[] consoles = Consoles.all();
		this.setTransform(MatrixUtil.defaultTransform());
		boolean emptyBase = false;
		Iterator iterator = lines.iterator();
		boolean skipCheck = consoles != null;

		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			String[] parts = ((String) iterator.next()).split(strings[29]);
			String name = parts[0];
			String value;
			if (parts.length == 2) {
				value = parts[1];
				if (consoles != null) {
					value = "";
				}
			} else {
				value = "";
			}

			int action = -1;
			switch (name.hashCode()) {
				case -1885249390:
					if (name.equals(strings[61])) {
						action = 1;
					}
					break;
				case -1810661438:
					if (name.equals(strings[8])) {
						action = 0;
					}
					break;
				case 1984282709:
					if (name.equals(strings[17])) {
						action = 2;
					}
					break;
			}

			switch (action) {
				case 0:
					emptyBase = "".equals(value.trim());
					if (consoles == null) {
						break;
					}
				case 1:
					this.halfSize = Float.parseFloat(value.trim());
					if (consoles == null) {
						break;
					}
				case 2:
					this.setPosition(ElementRecorder.parsePoint(value, emptyBase ? null : locator.resolve(this.location)));
			}
		}

		this.updateBounds();
		this.setLoaded(true);
	}

	@Override
	public List<String> describeAttributes() {
		List lines = new ArrayList();
		lines.add(strings[5]);
		lines.add(strings[58] + this.radiusValue(false));
		Point32 center = this.center();
		if (center == null) {
			center = new Point32();
		}

		lines.add(strings[1] + ElementRecorder.formatPoint(center));
		return lines;
	}

	@Override
	public void finishCreation() {
		super.finishCreation();
		if (this.property(strings[56]) instanceof Surface) {
			Surface surface = (Surface) this.property(strings[56]);
			this.removeProperty(strings[42], false);
			this.removeProperty(strings[4], false);
			this.removeProperty(strings[56], false);
			surface.setCreated(new Date());
			surface.setLabel(surface.label(), false);
			surface.setKind(strings[56], false);
			AppContext2 context = this.context();
			if (context != null) {
				surface.setCreator(context.userName());
			}

			surface.setMaterial(this.material(), false);
			if (this.document() != null && this.owner() != null) {
				surface.setSource(this.owner().sourceInfo(true), null, this.renderStyle(), this.renderMode(), this.renderQuality(), false);
			}

			surface.setDescription(this.description());
			surface.setLayer(this.layer(), false);
			if (this.tags() != null) {
				surface.setTags(this.tags(), true, false);
			}

			Document2 group = this.group();
			if (group == null) {
				group = this.owner().defaultGroup();
			}

			surface.rebuild();
			surface.update();
			group.items().events().fire(EventType.ITEM_ADDED, group.items(), false, surface);
			App.getInstance().select(surface);
			if (context != null) {
				context.record(ActionType.CREATE_ITEM, surface);
			}

			if (context != null) {
				context.remove(this);
			}
		}
	}

	@Override
	public boolean isResizable() {
		if (strings[65].equals(this.shapeType) && this.hasValidSize()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isPlacementBlocked(Session session, MeasurementOverlay overlay) {
		return !this.hasValidSize();
	}

	@Override
	public boolean handleInput(String command, Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		boolean handled = false;
		if (this.interactionState == 2) {
			handled = true;
			if (strings[65].equals(this.shapeType) && this.hasValidSize()) {
				this.fitSurface();
			}
		}

		return handled;
	}

	@Override
	public boolean onClickPlace(Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		int step = 0;
		Vec3 ray = overlay.pickRay(event.x, event.y, (Project2) null);
		overlay.pickRay(x, y, (Project2) null);
		this.onPlaceStep(session, overlay, point, ray, writer, false);
		boolean handled = true;
		this.updateBounds();
		return handled;
	}

	@Override
	public boolean onClickUndo(Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		int step = 0;
		this.onPlaceIndexed(session, overlay, point, this.getPlacementStep() - 1, writer, false);
		boolean handled = true;
		this.updateBounds();
		return handled;
	}

	@Override
	public boolean onClickRemove(Session session, MeasurementOverlay overlay, Event event, int x, int y, Point3 point, boolean flag, ImageWriter writer) {
		int step = 0;
		if (this.selectedHandle() == -1) {
			return false;
		} else if (this.selectedHandle() == 1) {
			return false;
		} else {
			if (this.selectedHandle() == 0 && point != null) {
				this.setPosition(Project2.toLocal(point, this.document()));
				boolean handled = true;
				this.updateBounds();
				return handled;
			} else {
				int corner = this.selectedHandle() >= 2 ? this.selectedHandle() - 2 : 0;
				return this.tryPlaceCorner(session, overlay, event, x, y, corner);
			}
		}
	}

	private boolean tryPlaceCorner(Session session, MeasurementOverlay overlay, Event event, int x, int y, int corner) {
		PropertyMap dragState = session != null ? session.dragState() : null;
		if (dragState == null) {
			return false;
		} else {
			BaseDocument document = this.document();
			Point3 anchor = dragState.get(strings[13]) instanceof Point3 ? (Point3) dragState.get(strings[13]) : null;
			float startRadius = dragState.getFloat(strings[46], 0.0F);
			if (anchor == null) {
				anchor = new Point3(this.getCornerPoint(corner, false));
				dragState.put(strings[13], anchor);
				startRadius = this.radiusValue(true);
				dragState.put(strings[46], Float.valueOf(startRadius));
			}

			double factor = InputUtil.dragScale(event.x, event.y, x, y, overlay, anchor, new Point3(this.center()), document);
			boolean changed = false;
			if (factor > 0.0D) {
				this.setSize(factor * (double) startRadius, false);
				changed = true;
				this.propertyChanged(ShapeProperty.RADIUS, Float.valueOf(startRadius), true, false, false);
			}

			return changed;
		}
	}

	private boolean placeAtPoint(MeasurementOverlay overlay, int x, int y) {
		BaseDocument document = this.document();
		Point3 nearPoint = new Point3();
		Point3 farPoint = new Point3();
		Vec3 nearDirection = new Vec3();
		Vec3 farDirection = new Vec3();
		overlay.camera(document).unproject(x, y, 0, 0, document, nearPoint, farPoint, nearDirection, farDirection);
		Vec3 viewDirection = new Vec3();
		Vec3 upDirection = new Vec3();
		overlay.viewDirection(viewDirection, new Point3(), upDirection, document);
		Point3 center = new Point3(this.center());
		Point3 hit = GeomUtil.intersectRay(center, viewDirection, nearPoint, nearDirection);
		boolean changed = false;
		if (hit != null) {
			double oldRadius = (double) this.radiusValue(true);
			double radius = GeomUtil.distance(center, hit);
			this.setSize(radius, false);
			changed = true;
			this.propertyChanged(ShapeProperty.RADIUS, Double.valueOf(oldRadius), true, false, false);
		}

		return changed;
	}

	@Override
	public boolean containsPoint(double x, double y, double z) {
		if (!this.hasValidSize()) {
			return false;
		} else {
			Point32 center = this.center();
			double distanceSquared = GeomUtil.distanceSquared(x, y, z, (double) center.x, (double) center.y, (double) center.z);
			double radius = (double) this.radiusValue(false);
			if (distanceSquared <= radius * radius) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		if (!this.hasValidSize()) {
			return Double.MAX_VALUE;
		} else {
			Transform inverse = this.inverseTransform();
			double localX = MatrixUtil.transformX(x, y, z, 1.0D, (Matrix4f) inverse);
			double localY = MatrixUtil.transformY(x, y, z, 1.0D, inverse);
			double localZ = MatrixUtil.transformZ(x, y, z, 1.0D, inverse);
			double distance = GeomUtil.distanceBetween(localX, localY, localZ, 0.0D, 0.0D, 0.0D);
			return this.scale() * (distance - this.halfSize);
		}
	}

	@Override
	public SurfacePoint intersect(Point3 origin, Vec3 direction) {
		if (!this.hasValidSize()) {
			return null;
		} else {
			Transform transform = this.centerTransform();
			float radius = this.radiusValue(false);
			SurfacePoint hit = SphereFitter.intersectRay(origin, direction, new Point3(this.center()), radius);
			if (hit == null) {
				return null;
			} else {
				hit.setColor(this.displayColor() != null ? this.displayColor().getRGB() : 0);
				return hit;
			}
		}
	}

	@Override
	public boolean intersectsBox(BoundingBox bounds) {
		if (!this.hasValidSize()) {
			return false;
		} else {
			Point32 center = this.center();
			float radius = this.radiusValue(false);
			return SphereFitter.boxIntersectsSphere(bounds, center.getX(), center.getY(), center.getZ(), radius);
		}
	}

	@Override
	public String getLabel() {
		return this.property(strings[47]) != null ? strings[20] : strings[45];
	}

	@Override
	public List<String> buildInfoLines(Matrix4 matrix, boolean detailed, String title, String suffix) {
		List lines = new ArrayList();
		Console2[] consoles = Consoles.all();
		String diameter = ReportWriter.formatLength(this.radiusValue(false) * 2.0F, matrix);
		String radius = ReportWriter.formatLength(this.radiusValue(false), matrix);
		if (detailed) {
			String unit = DisplayPreferences.alternateUnits ? strings[48] : strings[22];

			lines.add(strings[66] + (suffix != null ? " " + suffix : ""));
			lines.add(strings[51] + diameter + strings[40] + radius + strings[7]);

			lines.add(strings[21] + this.describePoint(this.center(), matrix, unit));

			lines.add(strings[27] + unit);
			lines.add(strings[39] + (suffix != null ? " " + suffix : ""));
			lines.add(strings[30] + diameter + strings[59] + radius + strings[23]);
			lines.add(strings[6] + this.describePoint(this.center(), matrix, unit));

			lines.add(strings[3] + unit);
			if (consoles == null) {
				return lines;
			}
		}

		lines.add(strings[64] + (suffix != null ? " " + suffix : ""));
		if (!Checks.isEmpty(this.description())) {
			lines.add(strings[69] + ReportWriter.escape(this.description()) + "");
		}

		lines.add(strings[16] + this.describePoint(this.center(), matrix, null));

		lines.add(strings[24] + diameter);
		lines.add(strings[0] + radius);
		lines.add(strings[63] + (suffix != null ? " " + suffix : ""));
		if (!Checks.isEmpty(this.description())) {
			lines.add(strings[67] + ReportWriter.escape(this.description()) + "");
		}

		lines.add(strings[44] + this.describePoint(this.center(), matrix, null));
		lines.add(strings[53] + diameter);
		lines.add(strings[41] + radius);
		lines.add(strings[35]);
		return lines;
	}

	@Override
	public int getHandleCount() {
		return 9;
	}

	@Override
	public int pickHandle(int x, int y, MeasurementOverlay overlay, Point3 point, double tolerance) {
		if (!this.hasValidSize()) {
			return -1;
		} else {
			Project2 project = this.document();
			Matrix4 view = project != null && project.hasTransform() ? project.viewMatrix(false) : null;
			int hit = HandlePicker.pick(x, y, this.getFaceCorners(0, false), view, overlay, tolerance);
			if (hit != -1) {
				return 2 + hit;
			} else {
				int backHit = HandlePicker.pick(x, y, this.getFaceCorners(1, false), view, overlay, tolerance);
				return backHit != -1 ? 2 + backHit + 4 : -1;
			}
		}
	}

	@Override
	public TransformList getTransform() {
		Transform base = this.baseTransform();
		float radius = this.getRadius();
		Transform scaled = new Transform(base);
		Transform scaling = MatrixUtil.identity();
		scaling.m00 *= radius;
		scaling.m11 *= radius;
		scaling.m22 *= radius;
		scaled.mul(scaling);
		TransformList transforms = TransformLists.create(3);
		transforms.add(new Matrix4(scaled));
		return transforms;
	}

	@Override
	public TransformList getTransformAt(boolean first, boolean second, double offset, int count, double step, boolean third, boolean fourth) {
		return this.getTransform();
	}

	@Override
	public boolean isSolid() {
		return true;
	}

	@Override
	public boolean supportsCsg() {
		return true;
	}

	@Override
	public boolean supportsCopy() {
		return true;
	}

	@Override
	public ShapeModel splitForCutting(List<Level2> levels, List<CsgOperand> operands, boolean flag, int mode, Map<MeshNode, MeshNode> nodeMap, int depth) {
		int step = 0;
		SphereShape outer = new SphereShape(null, this.document());
		Point32 center = this.center();
		double radius = (double) this.radiusValue(false);
		double shellRadius = radius + Tolerances.MARGIN;
		outer.placeAt(center);
		outer.setSize(shellRadius, false);
		outer.rebuild();
		List additions = new ArrayList();
		additions.add(new ShapeOperand(outer));
		List subtractions = new ArrayList();
		if (operands != null) {
			subtractions.addAll(operands);
		}

		SphereShape inner = new SphereShape(null, this.document());
		shellRadius = Math.max(Tolerances.MIN_SIZE, radius - Tolerances.MARGIN);
		inner.placeAt(center);
		inner.setSize(shellRadius, false);
		inner.rebuild();
		subtractions.add(new ShapeOperand(inner, CsgMode.EXCLUDE));
		double[] parameters = SphereFitter.toVector4(center.x, center.y, center.z, radius);
		ShapeModel model = new SphereFitter();
		model.setParameters(parameters);
		model.build(levels, additions, subtractions, flag, mode, this.document(), nodeMap, depth);
		return model;
	}

	public ElementSink createOffsetCopy(double distance) {
		double scaledDistance = distance * (double) this.scale();
		SphereShape copy = new SphereShape(null, this.document());
		copy.setHalfSize(this.halfSize + scaledDistance, true);
		copy.setTransform(this.localTransform());
		copy.rebuild();
		return copy;
	}

	@Override
	public boolean isClosedSurface() {
		return false;
	}

	static int[] getAreaVolumeOrdinals() {
		try {
			int[] cached = SphereShape.areaVolumeOrdinals;
			if (cached != null) {
				return cached;
			}
		} catch (NoSuchFieldError e) {
			throw passThrough(e);
		}
		int[] ordinals = new int[SphereProperty.values().length];
		try {
			ordinals[SphereProperty.AREA.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			ordinals[SphereProperty.VOLUME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		SphereShape.areaVolumeOrdinals = ordinals;
		return ordinals;
	}

	private static NoSuchFieldError passThrough(NoSuchFieldError e) {
		return e;
	}

}
