package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the scan import dialog's fields again when the input path changes. */
class ImagePathListener implements DocumentListener {

	private final ScanImportDialog dialog;

	ImagePathListener(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.updateValidity();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.updateValidity();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.updateValidity();
	}
}
