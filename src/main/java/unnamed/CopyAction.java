/*
 * Reads the controller's current item only when the action fires, so the copy follows whatever
 * item is current at that moment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.AbstractAction;

/** Copies the label of the side panel's item to the clipboard. */
class CopyAction extends AbstractAction {
	final ToolBarPanel owner;

	CopyAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ModelItem item = owner.controller.getCurrentItem();
		// With no current item nothing is copied and the clipboard keeps its contents.
		if (item != null) {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(item.getLabel()), null);
		}
	}
}
