package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A command of the viewer that shows a surface of a scene in a display mode, and can be undone. */
public class Highlight {

	private final ItemGroup scene;
	private final boolean undoable;
	private final String label;
	private final List<ModelItem> hidden = new ArrayList<>();
	private Surface surface;
	private DisplayMode mode;

	public Highlight(ItemGroup scene, Object owner, boolean undoable, String label) {
		this.scene = scene;
		this.undoable = undoable;
		this.label = label;
	}

	/** Sets the surface the command shows, and how. */
	public void apply(Surface surface, DisplayMode mode) {
		this.surface = surface;
		this.mode = mode;
	}

	private final java.util.Map<ModelItem, List<ModelItem>> hiddenBy = new java.util.HashMap<>();

	/**
	 * Shows the surface among the document's items at once: isolated, the shown items that do not meet it (grown by the margin)
	 * are hidden; excluded, the shown items within it are hidden.
	 */
	public void apply(Surface surface, BaseDocument document, DisplayMode mode, float margin) {
		apply(surface, mode);
		List<ModelItem> hid = new ArrayList<>();
		for (ModelItem item : document.getScene().getItems()) {
			if (item == surface || !item.isVisible() || !BoundingBox.isUsable(item.getBounds())) {
				continue;
			}
			BoundingBox bounds = new BoundingBox();
			bounds.include(item.getBounds());
			bounds.expand(margin, margin, margin);
			if (mode == DisplayMode.ISOLATE ? !surface.cuts(bounds, 0) : surface.encloses(bounds)) {
				item.setVisible(false);
				hid.add(item);
			}
		}
		hiddenBy.computeIfAbsent(surface, k -> new ArrayList<>()).addAll(hid);
		hidden.addAll(hid);
	}

	/** Takes the surface away: the items it hid are shown again. */
	public void remove(ModelItem surface) {
		List<ModelItem> hid = hiddenBy.remove(surface);
		if (hid != null) {
			for (ModelItem item : hid) {
				item.setVisible(true);
			}
		}
	}

	public Surface getSurface() {
		return surface;
	}

	public String getLabel() {
		return label;
	}

	/** Shows the surface: isolated, every other visible item of the scene is hidden. */
	void execute() {
		surface.setVisible(true);
		if (mode == DisplayMode.ISOLATE && scene != null) {
			for (ModelItem item : scene.getItems()) {
				if (item != surface && item.isVisible()) {
					item.setVisible(false);
					hidden.add(item);
				}
			}
		}
	}

	/** Shows again what the command hid. */
	void undo() {
		if (undoable) {
			for (ModelItem item : hidden) {
				item.setVisible(true);
			}
			hidden.clear();
		}
	}
}
