package unnamed;

import geom.Point3;
import geom.Vec3;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

/** Helpers of the views: repaints put together, and where a drop lands. */
public final class ViewUtils {

	/** How far in front of the camera a drop lands where its ray meets no ground. */
	private static final double DROP_DISTANCE = 10.0;

	private static final Map<Runnable, Timer> pending = new HashMap<>();
	private static final Map<Runnable, Long> firstAsked = new HashMap<>();

	private ViewUtils() {
	}

	/**
	 * Runs the task on the event thread once no call has asked for it for the interval (ns); calls coming
	 * all the time still run it once the first has waited the longest delay (ms).
	 */
	public static synchronized void schedule(Runnable task, long intervalNanos, int longestDelay) {
		int delay = (int) Math.max(1, intervalNanos / 1_000_000L);
		long now = System.currentTimeMillis();
		Timer timer = pending.get(task);
		if (timer == null) {
			timer = new Timer(delay, e -> run(task));
			timer.setRepeats(false);
			pending.put(task, timer);
			firstAsked.put(task, now);
			timer.start();
		} else if (now - firstAsked.get(task) < longestDelay) {
			timer.restart();
		}
	}

	private static void run(Runnable task) {
		synchronized (ViewUtils.class) {
			pending.remove(task);
			firstAsked.remove(task);
		}
		task.run();
	}

	/**
	 * Where a drop at the pixel lands: on the ground (the plane y = 0) where the ray meets it and that is asked,
	 * else in front of the camera, at the camera's height where asked.
	 *
	 * @param useView whether the view's still is used rather than the canvas's camera now
	 */
	public static DropLocation locateDrop(int x, int y, ImportPointCloudsSettings model, Canvas document, ViewCanvas canvas, boolean onGround,
			boolean keepHeight, ViewInfo view, boolean useView) {
		ViewInfo info = useView && view != null ? view : canvas.getViewInfo();
		Vec3 ray = info.rayDirection(x, y);
		Point3 eye = info.eye;
		if (onGround && ray.y < 0 && eye.y > 0) {
			double t = -eye.y / ray.y;
			return new DropLocation(new Point3(eye.x + ray.x * t, 0.0, eye.z + ray.z * t));
		}
		Point3 position = new Point3(eye.x + ray.x * DROP_DISTANCE, eye.y + ray.y * DROP_DISTANCE, eye.z + ray.z * DROP_DISTANCE);
		if (keepHeight) {
			position.y = eye.y;
		}
		return new DropLocation(position);
	}

	/** The view an element is shown in: the active point-of-view view, or null; the distance is how near the view must be (unused by a point of view). */
	public static ViewHandle findView(ElementSink element, double distance) {
		PovView view = PovView.getActive();
		return view == null ? null : () -> view.refresh(false);
	}

	/** Opaque guard read by the menu entry builder; the real path runs with none (null). */
	static String[] tokens() {
		return null;
	}

	/** The view mode of the view that holds the component: the group browser's, a document's, else all views. */
	public static ViewMode componentViewMode(java.awt.Component component) {
		if (javax.swing.SwingUtilities.getWindowAncestor(component) instanceof ItemHandler || component instanceof ItemHandler) {
			return ViewMode.GROUP_BROWSER;
		}
		Document3 document = component instanceof Document3 d ? d : (Document3) javax.swing.SwingUtilities.getAncestorOfClass(Document3.class, component);
		return document != null ? document.getViewMode() : ViewMode.ALL;
	}

	/** The view mode of the component, all views when there is none. */
	public static ViewMode viewModeOf(java.awt.Component component) {
		return component == null ? ViewMode.ALL : componentViewMode(component);
	}

	/** Adds the entry locating the element in the document that holds the component, when there is one. */
	public static void addMenuEntries(java.util.List<MenuEntry> entries, Highlightable element, java.awt.Component component) {
		Document3 document = component instanceof Document3 d ? d : (Document3) javax.swing.SwingUtilities.getAncestorOfClass(Document3.class, component);
		if (document != null) {
			entries.add(new MenuItem(new Messages(document.getViewMode().name()), true, document.getName(), () -> {
				AppContext.instance().show(element, null, document.getViewMode() == ViewMode.TOP_VIEW, SettingsManager.flipY);
				document.refresh(false);
			}));
		}
	}
}
