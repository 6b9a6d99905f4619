package unnamed;

import geom.Point3;
import geom.Vec3;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/** What a point-of-view shows of one layer: its image, its placement in the scene and its overlay. */
public class PovScene {

	/** Whether a view without a scene counts its overlay as ready. */
	public static boolean overlayDefault = false;

	/** Whether scenes follow the camera after each frame. */
	public static boolean postRender = true;

	private static final Map<Path, BufferedImage> recycled = new HashMap<>();

	public final BranchGroup overlayGroup = new BranchGroup();

	private final PovView view;
	private final DataLayer layer;
	private final boolean recycle;
	private final TransformGroup placement = new TransformGroup();
	private BufferedImage image;
	private ImageLayer pendingImage;
	private UpdateMode pendingMode;
	private Document3.ViewState viewState;
	private Vec3 lastDirection;
	private boolean ready;
	private boolean stopped;
	private boolean overlayEnabled = true;
	private boolean overlayShown;

	public PovScene(PovView view, DataLayer layer, boolean recycle) {
		this.view = view;
		this.layer = layer;
		this.recycle = recycle;
		overlayGroup.setCapability(BranchGroup.ALLOW_DETACH);
		placement.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		overlayGroup.addChild(placement);
	}

	/** Reads the layer's image (kept for the next scene where recycled), places the scene and tells the view; returns the time taken in ms. */
	public long open(HistoryEntry entry, ViewType mode, boolean recycleImage, FadeTransition fade) {
		long start = System.currentTimeMillis();
		view.renderState.attached = this;
		placement.setTransform(new Transform3D(layer.getTransform()));
		Path file = layer.getDataSource() == null ? null : layer.getDataSource().resolve(true);
		if (file != null) {
			image = (recycle && recycleImage) ? recycled.get(file) : null;
			if (image == null) {
				image = read(file);
				if (image != null && recycle && recycleImage) {
					recycled.put(file, image);
				}
			}
		}
		if (image != null && mode.getColorMode() == ColorMode.GRAY) {
			image = toGray(image);
		}
		stopped = false;
		ready = true;
		view.onSceneReady(entry, mode, this, fade);
		return System.currentTimeMillis() - start;
	}

	private static BufferedImage read(Path file) {
		try {
			return ImageIO.read(file.toFile());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	private static BufferedImage toGray(BufferedImage source) {
		BufferedImage gray = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = gray.createGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		return gray;
	}

	public BufferedImage getImage() {
		return image;
	}

	public boolean isReady() {
		return ready;
	}

	public void setViewState(Document3.ViewState viewState) {
		this.viewState = viewState;
	}

	/** Keeps an image to put into the scene before the next frame. */
	public synchronized void updateImage(ImageLayer imageLayer, UpdateMode mode) {
		pendingImage = imageLayer;
		pendingMode = mode;
	}

	/** Before a frame: puts a waiting image into the scene, replacing the old one or drawn over it. */
	public synchronized void prepare() {
		if (pendingImage == null || stopped) {
			return;
		}
		BufferedImage next = pendingImage.getImage();
		if (pendingMode == UpdateMode.BLEND && image != null && next != null) {
			BufferedImage blended = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = blended.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.drawImage(next, 0, 0, image.getWidth(), image.getHeight(), null);
			g.dispose();
			image = blended;
		} else {
			image = next;
		}
		pendingImage = null;
		view.sceneUpdated(this);
	}

	/** After a frame: where the camera turned (or when forced), points the beam where it looks; true when it did. */
	public boolean update(ViewCanvas canvas, boolean force) {
		Vec3 direction = new Vec3();
		canvas.getCamera(direction, null, null, null);
		if (!force && direction.equals(lastDirection)) {
			return false;
		}
		lastDirection = direction;
		if (viewState != null) {
			Point3 target = RayCaster.intersect(layer, direction, null);
			viewState.beam.target = target;
			viewState.beam.visible = target != null;
		}
		view.sceneUpdated(this);
		return true;
	}

	public boolean isOverlayReady() {
		return overlayEnabled && overlayShown;
	}

	public void setOverlayEnabled(boolean enabled) {
		overlayEnabled = enabled;
		if (!enabled) {
			overlayShown = false;
		}
	}

	public void showOverlay() {
		overlayShown = overlayEnabled;
	}

	/** Drops the drawn overlay, so that it is drawn again. */
	public void flush() {
		overlayShown = false;
	}

	/** Stops the scene's waiting work. */
	public synchronized void stop() {
		stopped = true;
		pendingImage = null;
	}

	public void close() {
		stop();
		ready = false;
		if (overlayGroup.getParent() != null) {
			overlayGroup.detach();
		}
	}

	public void dispose() {
		close();
		image = null;
	}
}
