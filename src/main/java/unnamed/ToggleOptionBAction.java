package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the UHD scans in the side panel's preview. */
class ToggleOptionBAction extends AbstractAction {
	final ToolBarPanel owner;

	ToggleOptionBAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SelectionEditor preview = owner.controller.getCamera();
		preview.setScanType(PageSize.UHD, false, !preview.isScanTypeShown(PageSize.UHD));
		owner.controller.applyViewSettings();
	}
}
