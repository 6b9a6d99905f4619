package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the UHD scans of scans in the side panel's preview. */
class ToggleOptionCAction extends AbstractAction {
	final ToolBarPanel owner;

	ToggleOptionCAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SelectionEditor preview = owner.controller.getCamera();
		preview.setScanType(PageSize.SCANUHD, false, !preview.isScanTypeShown(PageSize.SCANUHD));
		owner.controller.applyViewSettings();
	}
}
