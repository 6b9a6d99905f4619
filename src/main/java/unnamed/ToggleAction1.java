package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows every element in the side panel's preview, or the selected ones only. */
class ToggleAction1 extends AbstractAction {
	final ToolBarPanel owner;

	ToggleAction1(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SelectionEditor preview = owner.controller.getCamera();
		preview.setShowAll(!preview.isShowAll());
		owner.controller.applyViewSettings();
	}
}
