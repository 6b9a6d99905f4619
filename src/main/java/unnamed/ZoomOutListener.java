package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A hand over the diagram editor's button, and the default mode again once the mouse leaves it. */
public class ZoomOutListener extends MouseAdapter {

	private final DiagramEditorPanel panel;

	public ZoomOutListener(DiagramEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		panel.setHandCursor();
	}

	@Override
	public void mouseExited(MouseEvent event) {
		panel.setDefaultMode();
	}
}
