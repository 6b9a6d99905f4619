/*
 * A Swing action, labelled with the given name, whose every firing clears the controller it was
 * built with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts new data in a controller. */
class NewAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TreeNodeData controller;

	/**
	 * The name is passed to AbstractAction, which uses it as the action's display label.
	 */
	NewAction(Runnable owner, String name, TreeNodeData controller) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		controller.clear();
	}
}
