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
