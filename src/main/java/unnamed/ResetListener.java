package unnamed;

/** A hand over the diagram editor's button, and the default mode again once the mouse leaves it. */
public class ResetListener extends ZoomInListener {

	public ResetListener(DiagramEditorPanel panel) {
		super(panel);
	}
}
