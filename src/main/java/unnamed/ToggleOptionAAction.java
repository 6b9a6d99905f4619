/*
 * Reads whether scans are shown in the preview, sets the opposite, and then applies the view
 * settings, as the UHD toggles do.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the scans in the side panel's preview. */
class ToggleOptionAAction extends AbstractAction {
	final ToolBarPanel owner;

	ToggleOptionAAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SelectionEditor preview = owner.controller.getCamera();
		preview.setScanType(PageSize.SCAN, false, !preview.isScanTypeShown(PageSize.SCAN));
		owner.controller.applyViewSettings();
	}
}
