/*
 * A Swing action that stops its controller first, then disposes the window holding the component
 * that fired it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/** Stops a controller and closes its window. */
class QuitAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TreeNodeData controller;

	QuitAction(Runnable owner, String name, TreeNodeData controller) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		controller.stop();
		// The window is looked up only when the source is a component; otherwise only the stop
		// happens.
		if (event.getSource() instanceof Component) {
			Window window = SwingUtilities.getWindowAncestor((Component) event.getSource());
			if (window != null) {
				window.dispose();
			}
		}
	}
}
