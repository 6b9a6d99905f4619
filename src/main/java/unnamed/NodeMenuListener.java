package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The node button of the diagram editor: a hand over it, and a right click applies the node to the selection. */
public class NodeMenuListener extends MouseAdapter {

	private final DiagramEditorPanel panel;

	public NodeMenuListener(DiagramEditorPanel panel) {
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

	@Override
	public void mouseClicked(MouseEvent event) {
		if (javax.swing.SwingUtilities.isRightMouseButton(event)) {
			panel.runNodeCommand(panel.getSelection());
		}
	}
}
