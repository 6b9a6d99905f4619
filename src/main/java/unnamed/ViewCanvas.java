package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Vec3;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** The camera of a 3-D view (position, direction, up, field of view) and the panel it is drawn in. */
public class ViewCanvas extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final double DEFAULT_FIELD_OF_VIEW = Math.PI / 2;
	private static final double TURN_PER_PIXEL = 0.005;

	/** The mouse navigation of the canvas: a drag turns (or orbits) the camera, the wheel zooms. */
	public class Controls extends MouseAdapter {

		private int lastX;
		private int lastY;
		private boolean active;

		public void setActive(boolean active) {
			if (active == this.active) {
				return;
			}
			this.active = active;
			if (active) {
				addMouseListener(this);
				addMouseMotionListener(this);
				addMouseWheelListener(this);
			} else {
				removeMouseListener(this);
				removeMouseMotionListener(this);
				removeMouseWheelListener(this);
			}
		}

		@Override
		public void mousePressed(MouseEvent event) {
			lastX = event.getX();
			lastY = event.getY();
		}

		@Override
		public void mouseDragged(MouseEvent event) {
			double yaw = (event.getX() - lastX) * TURN_PER_PIXEL;
			double pitch = (event.getY() - lastY) * TURN_PER_PIXEL;
			lastX = event.getX();
			lastY = event.getY();
			if (panEnabled) {
				turn(yaw, pitch);
			} else if (rotateEnabled) {
				orbit(yaw);
			}
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent event) {
			if (!zoomEnabled) {
				return;
			}
			double factor = Math.pow(1.1, event.getWheelRotation());
			if (fovEnabled) {
				setFieldOfView(Math.max(0.1, Math.min(Math.PI * 0.95, fieldOfView * factor)));
			} else {
				Vec3 step = new Vec3(direction.x, direction.y, direction.z);
				step.scale(-event.getWheelRotation());
				eye.add(step);
				repaint();
			}
		}
	}

	/** Keeps the scene whose image the canvas draws. */
	public class OverlayManager {

		private PovScene scene;

		public void setScene(PovScene scene) {
			this.scene = scene;
			repaint();
		}
	}

	private final Point3 eye = new Point3();
	private final Vec3 direction = new Vec3(0, 0, 1);
	private final Vec3 up = new Vec3(0, 1, 0);
	private final Point3 center = new Point3();
	private double fieldOfView = DEFAULT_FIELD_OF_VIEW;
	private float fade = 1.0f;
	private final Controls controls = new Controls();
	private final OverlayManager overlayManager = new OverlayManager();
	private final List<LayerListener> layerListeners = new ArrayList<>();
	private LocatorRenderer renderer;
	private java.util.function.Predicate<RenderPhase> renderCallback;
	private NavigationMode navigationMode = NavigationMode.STANDARD;
	private boolean gridVisible = true;
	private boolean axesVisible = true;
	private boolean panEnabled;
	private boolean zoomEnabled;
	private boolean rotateEnabled = true;
	private boolean fovEnabled;
	private java.util.function.Supplier<List<ModelItem>> items;
	private List<ModelItem> framed = List.of();
	private org.jogamp.java3d.BranchGroup measure;
	private OffscreenScene scene3D;
	private boolean contentChanged = true;
	/** The items are drawn on their plane, in the world's frame. */
	private final RenderOptions itemOptions = new RenderOptions(true, false, true);

	public Controls getControls() {
		return controls;
	}

	public OverlayManager getOverlayManager() {
		return overlayManager;
	}

	public LocatorRenderer getRenderer() {
		return renderer;
	}

	public void setRenderer(LocatorRenderer renderer) {
		this.renderer = renderer;
		repaint();
	}

	/**
	 * The items the canvas draws, asked for at each frame, with the measure's nodes: the camera frames the items when they change.
	 * Their Java3D content is drawn under their overlay painting.
	 */
	public void setItems(java.util.function.Supplier<List<ModelItem>> items, org.jogamp.java3d.BranchGroup measure) {
		this.items = items;
		this.measure = measure;
		itemOptions.space = 1;
		itemOptions.spaceFrame = new CoordinateFrame();
		OffscreenScene.configuration();
		repaint();
	}

	/** Puts the camera back from the items, looking the way it looks, so that their bounds fill the view. */
	private void frame(List<ModelItem> shown) {
		BoundingBox box = new BoundingBox();
		for (ModelItem item : shown) {
			if (BoundingBox.isUsable(item.getBounds())) {
				box.include(item.getBounds());
			}
		}
		if (!BoundingBox.isUsable(box)) {
			return;
		}
		double radius = Math.max(box.getMin().distance(box.getMax()) / 2, 0.5);
		double half = Math.atan(Math.tan(fieldOfView / 2) * Math.min(getWidth(), getHeight()) / Math.max(1, getWidth()));
		center.set(box.centerPoint());
		eye.scaleAdd(-radius / Math.sin(half), direction, center);
	}

	/** Draws the items through their own overlay painting, the overlay seeing through this canvas's camera. */
	private void paintItems(java.awt.Graphics2D g, List<ModelItem> shown) {
		if (shown.isEmpty()) {
			return; // a view with no items leaves the overlay's camera to the one that has
		}
		NodeKey pass = new NodeKey(aimOverlay());
		for (ModelItem item : shown) {
			item.paint(itemOptions, g);
			item.paintOverlay(pass, g);
		}
	}

	/** Builds the items' Java3D content again at the next frame (after an edit). */
	public void contentChanged() {
		contentChanged = true;
		repaint();
	}

	/** Draws the items' Java3D content, built again where the shown items changed, as the camera sees it. */
	private void paintContent(Graphics g, List<ModelItem> shown) {
		if (contentChanged) {
			scene3D.setContent(shown, measure, new NodeKey(aimOverlay()));
			contentChanged = false;
		}
		g.drawImage(scene3D.render(eye, direction, up, fieldOfView, getWidth(), getHeight(), getBackground()), 0, 0, null);
	}

	/** Makes the scene of the items' Java3D content once the canvas is shown (not while a frame is drawn). */
	@Override
	public void addNotify() {
		super.addNotify();
		javax.swing.SwingUtilities.invokeLater(() -> {
			if (items != null && scene3D == null && isDisplayable()) {
				scene3D = new OffscreenScene();
				contentChanged();
			}
		});
	}

	@Override
	public void removeNotify() {
		if (scene3D != null) {
			scene3D.cleanup();
			scene3D = null;
			contentChanged = true;
		}
		super.removeNotify();
	}

	/** The items' overlay, seeing through this canvas's camera. */
	public MeasurementOverlay aimOverlay() {
		MeasurementOverlay overlay = MeasurementOverlay.getInstance();
		overlay.camera(null).look(eye, direction, up);
		overlay.camera(null).setScreen(getWidth(), getHeight(), getWidth() / 2.0 / Math.tan(fieldOfView / 2));
		return overlay;
	}

	/** The options the items are drawn and dragged with. */
	public RenderOptions getItemOptions() {
		return itemOptions;
	}

	/** Told before and after each frame is drawn. */
	public void setRenderCallback(java.util.function.Predicate<RenderPhase> callback) {
		this.renderCallback = callback;
	}

	public void setGridVisible(boolean visible) {
		this.gridVisible = visible;
		repaint();
	}

	public void setAxesVisible(boolean visible) {
		this.axesVisible = visible;
		repaint();
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void setRotateEnabled(boolean enabled) {
		this.rotateEnabled = enabled;
	}

	public void setFovEnabled(boolean enabled) {
		this.fovEnabled = enabled;
	}

	/** STANDARD keeps the camera upright while it turns. */
	public void setNavigationMode(NavigationMode mode) {
		this.navigationMode = mode;
	}

	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double fieldOfView) {
		this.fieldOfView = fieldOfView;
		repaint();
	}

	/** The opacity (0 to 1) the scene's image is drawn with, while a view fades in or out. */
	public void setFade(float fade) {
		this.fade = fade;
		repaint();
	}

	public double getDefaultFieldOfView() {
		return DEFAULT_FIELD_OF_VIEW;
	}

	/** Copies the camera into the given holders (any may be null), in the context's frame where one is given. */
	public void getCamera(Vec3 direction, Point3 position, Vec3 up, ProjectContext context) {
		if (direction != null) {
			direction.set(context == null ? this.direction : context.toLocal(this.direction));
		}
		if (position != null) {
			position.set(context == null ? eye : context.toLocal(eye));
		}
		if (up != null) {
			up.set(context == null ? this.up : context.toLocal(this.up));
		}
	}

	public Point3 getCameraPosition(Point3 position) {
		Point3 result = position != null ? position : new Point3();
		result.set(eye);
		return result;
	}

	/** Puts the camera at the transform's origin (given in the context's frame), looking along its axes unless kept. */
	public void setTransform(Matrix4 transform, Context context, boolean keepDirection) {
		Point3 origin = new Point3(transform.m03, transform.m13, transform.m23);
		eye.set(ProjectContext.toWorld(origin, context));
		center.set(eye);
		if (!keepDirection) {
			direction.set(transform.m02, transform.m12, transform.m22);
			up.set(transform.m01, transform.m11, transform.m21);
			direction.normalize();
			up.normalize();
		}
		repaint();
	}

	public void setCenter(Point3 point, Context context) {
		center.set(ProjectContext.toWorld(point, context));
		eye.set(center);
		repaint();
	}

	/** Moves the camera back to the centre, to the point where one is given. */
	public void recenter(Point3 point) {
		if (point != null) {
			center.set(point);
		}
		eye.set(center);
		repaint();
	}

	public void resetView() {
		eye.set(center);
		direction.set(0, 0, 1);
		up.set(0, 1, 0);
		fieldOfView = DEFAULT_FIELD_OF_VIEW;
		repaint();
	}

	/** Puts the camera at the position looking at the target (both in the context's frame); the up is kept when null. */
	public void lookAt(Point3 position, Vec3 newUp, Point3 target, Context context, boolean repaint, boolean resetFieldOfView) {
		Point3 from = ProjectContext.toWorld(position, context);
		Point3 to = ProjectContext.toWorld(target, context);
		Vec3 view = new Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
		if (view.lengthSquared() == 0) {
			return;
		}
		view.normalize();
		eye.set(from);
		direction.set(view);
		if (newUp != null) {
			up.set(newUp);
		}
		upright();
		if (resetFieldOfView) {
			fieldOfView = DEFAULT_FIELD_OF_VIEW;
		}
		if (repaint) {
			repaint();
		}
	}

	/** The unit direction of the ray from the camera through the pixel. */
	public Vec3 rayDirection(double x, double y) {
		return getViewInfo().rayDirection(x, y);
	}

	/** The point one unit along the ray through the pixel, in the context's frame. */
	public Point3 unproject(int x, int y, Context context) {
		Vec3 ray = rayDirection(x, y);
		Point3 point = new Point3(eye);
		point.add(ray);
		return ProjectContext.toLocal(point, context);
	}

	public ViewInfo getViewInfo() {
		return new ViewInfo(eye, direction, up, fieldOfView, getWidth(), getHeight());
	}

	public void repaintOverlay() {
		repaint();
	}

	public void addLayerListener(LayerListener listener) {
		layerListeners.add(listener);
	}

	/** Tells the listeners that the layer of the id left the project. */
	public void layerRemoved(String layerId) {
		LayerEvent event = new LayerEvent(layerId);
		for (LayerListener listener : new ArrayList<>(layerListeners)) {
			listener.layerRemoved(event);
		}
	}

	private void turn(double yaw, double pitch) {
		Vec3 side = new Vec3();
		side.cross(direction, up);
		side.normalize();
		Vec3 turned = new Vec3(direction.x, direction.y, direction.z);
		turned.scaleAdd(yaw, side, turned);
		Vec3 lift = new Vec3(up.x, up.y, up.z);
		turned.scaleAdd(-pitch, lift, turned);
		turned.normalize();
		direction.set(turned);
		upright();
		repaint();
	}

	private void orbit(double angle) {
		Vec3 offset = new Vec3(eye.x - center.x, eye.y - center.y, eye.z - center.z);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		eye.set(center.x + offset.x * cos + offset.z * sin, eye.y, center.z - offset.x * sin + offset.z * cos);
		if (offset.lengthSquared() == 0) {
			direction.set(direction.x * cos + direction.z * sin, direction.y, -direction.x * sin + direction.z * cos);
		} else {
			direction.set(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		}
		if (direction.lengthSquared() > 0) {
			direction.normalize();
		}
		repaint();
	}

	// the standard navigation keeps the up vector at right angles to the view, on the side of the world's up
	private void upright() {
		if (navigationMode != NavigationMode.STANDARD) {
			return;
		}
		Vec3 side = new Vec3();
		side.cross(direction, new Vec3(0, 1, 0));
		if (side.lengthSquared() < 1e-12) {
			return;
		}
		up.cross(side, direction);
		up.normalize();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (renderCallback != null) {
			renderCallback.test(RenderPhase.PRE_RENDER);
		}
		int width = getWidth();
		int height = getHeight();
		PovScene scene = overlayManager.scene;
		if (scene != null && scene.getImage() != null) {
			java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
			g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, fade))));
			g2.drawImage(scene.getImage(), 0, 0, width, height, null);
			g2.dispose();
		}
		if (gridVisible) {
			g.setColor(Color.LIGHT_GRAY);
			for (int x = 0; x < width; x += 50) {
				g.drawLine(x, 0, x, height);
			}
			for (int y = 0; y < height; y += 50) {
				g.drawLine(0, y, width, y);
			}
		}
		if (axesVisible) { // the camera looks along +z with +y up: the world's +x runs to the left, from the corner at the right
			g.setColor(Color.RED);
			g.drawLine(20, height - 20, 60, height - 20);
			g.setColor(Color.GREEN);
			g.drawLine(60, height - 20, 60, height - 60);
		}
		List<ModelItem> shown = items == null ? List.of() : items.get();
		if (!shown.equals(framed) && width > 0) {
			framed = shown;
			frame(shown);
			contentChanged = true;
		}
		if (scene3D != null && width > 0 && height > 0) {
			paintContent(g, shown);
		}
		paintItems((java.awt.Graphics2D) g, shown);
		if (renderer != null) {
			renderer.paint(g, width, height);
		}
		if (renderCallback != null) {
			renderCallback.test(RenderPhase.POST_RENDER);
		}
	}

	/** The canvas drawn into an image of its size. */
	public java.awt.image.BufferedImage render() {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		paint(g);
		g.dispose();
		return image;
	}
}
