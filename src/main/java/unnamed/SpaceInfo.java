package unnamed;

/** The space an item is edited in, as the render options give it. */
public class SpaceInfo {

	public final int space;

	public final int sheet;

	public final int layout;

	private final CoordinateFrame frame;

	public SpaceInfo(RenderOptions options) {
		space = options == null ? 0 : options.space;
		sheet = options == null ? 0 : options.sheet;
		layout = options == null ? 0 : options.layout;
		frame = options == null ? null : options.spaceFrame;
	}

	public boolean hasFrame() {
		return frame != null;
	}

	/** The frame the item is edited in. */
	public CoordinateFrame frameFor(ModelItem item) {
		return frame;
	}
}
