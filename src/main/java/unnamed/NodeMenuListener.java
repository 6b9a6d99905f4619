package unnamed;

import java.awt.event.MouseEvent;

/** The node button of the diagram editor: a hand over it, and a right click applies the node to the selection. */
public class NodeMenuListener extends ZoomInListener {

	private final DiagramEditorPanel panel;

	public NodeMenuListener(DiagramEditorPanel panel) {
		super(panel);
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (javax.swing.SwingUtilities.isRightMouseButton(event)) {
			panel.runNodeCommand(panel.getSelection());
		}
	}
}
