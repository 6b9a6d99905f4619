package unnamed;

/** A hand over the diagram editor's button, and the default mode again once the mouse leaves it. */
public class ZoomOutListener extends ZoomInListener {

	public ZoomOutListener(DiagramEditorPanel panel) {
		super(panel);
	}
}
