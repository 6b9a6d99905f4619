/*
 * Reads the preview's current projection, sets the other one, and then has the controller apply
 * its view settings.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Switches the side panel's preview between perspective and orthographic projection. */
class ToggleAction2 extends AbstractAction {
	final ToolBarPanel owner;

	ToggleAction2(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SelectionEditor preview = owner.controller.getCamera();
		preview.setProjection(preview.isPerspective() ? Projection.ORTHOGRAPHIC : Projection.PERSPECTIVE);
		// This runs after setProjection so that the settings applied include the new projection.
		owner.controller.applyViewSettings();
	}
}
