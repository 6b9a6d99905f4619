package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** Checks the scan import dialog's fields when one loses the focus: the import is enabled only while they are valid. */
class FieldVerifier extends InputVerifier {

	private final ScanImportDialog dialog;

	FieldVerifier(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean verify(JComponent input) {
		dialog.updateValidity();
		return true;
	}
}
